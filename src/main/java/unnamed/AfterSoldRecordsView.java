/*
 * Callback interface for the after-sales records list: showRecords and showError must be
 * implemented, while the loading and refresh hooks default to doing nothing.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;

import java.util.List;

/**
 * The after-sales records screen fed by AfterSoldRecordsPresenter.
 */
public interface AfterSoldRecordsView extends CartListener {

    void showRecords(List<AfterSoldRecordsItemModel> list);

    void showError(int code, String msg);

    default void hideLoading() {
    }

    /**
     * The request failed: refresh indicators stop.
     */
    default void finishRefresh() {
    }
}
