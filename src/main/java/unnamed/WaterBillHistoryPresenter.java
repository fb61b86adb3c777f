/*
 * Fetches a user's water bill history for a meter and a company through HttpApi. A loading dialog
 * is shown during the call, and the list or the failure goes to the WaterBillHistoryView from
 * getPresenter().
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;

import java.util.List;

/**
 * 功能描述: 水费详单记录
 */
@Deprecated
public class WaterBillHistoryPresenter extends PresenterHolder2<WaterBillHistoryView> {

    public WaterBillHistoryPresenter(BaseActivity activity, WaterBillHistoryView presenter) {
        super(activity, presenter);
    }

    public void loadBillHistory(String user_id, String meter_user_id,String company_id) {
        LoadingDialog.showWithText(getActivity(), "");
        HttpApi.getApiService(getActivity()).getHistoryBill(user_id, meter_user_id,company_id).subscribe(new ApiCallback<List<WaterBillHistoryModel>>() {

            @Override
            public void onFailure(ApiResult result) {
                // On failure the user sees a toast, and the view is told to stop loading and
                // receives the code and message before the dialog closes.
                getActivity().showShortToast(result.getMessage());
                getPresenter().stopLoading();
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(List<WaterBillHistoryModel> list) {
                LoadingDialog.dismiss();
                // The list is passed to the view without a null check.
                getPresenter().showBillHistory(list);
            }
        });
    }
}
