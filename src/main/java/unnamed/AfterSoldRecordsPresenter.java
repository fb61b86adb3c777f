/*
 * Loads one page of after-sale records from the API and passes the outcome on, with a loading
 * dialog shown while the request runs.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;

import java.util.List;

public class AfterSoldRecordsPresenter extends PresenterHolder2<AfterSoldRecordsView> {

    public AfterSoldRecordsPresenter(BaseActivity activity, AfterSoldRecordsView view) {
        super(activity, view);
    }

    public void loadRecords(int pageIndex) {
        LoadingDialog.setMessage(getActivity(), "");
        LoadingDialog.show(getActivity());
        HttpApi.getApiService(getActivity())
                .getAfterSaleRecord(pageIndex)
                .subscribe(new ApiCallback<List<AfterSoldRecordsItemModel>>() {
                    @Override
                    public void onSuccess(List<AfterSoldRecordsItemModel> model) {
                        LoadingDialog.dismiss();
                        // Success only dismisses the dialog and hands the list over; finishRefresh
                        // is called on the failure path alone.
                        getPresenter().showRecords(model);
                    }

                    @Override
                    public void onFailure(ApiResult result) {
                        // On failure the message is toasted, the dialog is dismissed, refresh is
                        // ended, and both code and message reach showError.
                        getActivity().showShortToast(result.getMessage());
                        LoadingDialog.dismiss();
                        getPresenter().finishRefresh();
                        getPresenter().showError(result.getCode(), result.getMessage());
                    }
                });

    }
}
