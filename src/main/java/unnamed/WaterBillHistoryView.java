package unnamed;

import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;

import java.util.List;

/**
 * The screen WaterBillHistoryPresenter reports to: the year's bill list. A failed request arrives
 * through CartListener's stopLoading and onRequestFailed.
 */
@Deprecated
public interface WaterBillHistoryView extends CartListener {

    /**
     * The list as received, possibly null.
     */
    void showBillHistory(List<WaterBillHistoryModel> bills);
}
