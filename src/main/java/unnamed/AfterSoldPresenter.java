/*
 * Presenter with two jobs that share one activity and view: it requests the after-sales result
 * itself and hands read marks to a MessageReadPresenter it owns.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.model.AfterSoldResultModel;

/**
 * Loads the after-sales result of an order (afterSale/getAfterSaleResult) behind a loading dialog,
 * and marks the message that opened the screen read.
 */
public class AfterSoldPresenter extends PresenterHolder2<AfterSoldView> {

    public final MessageReadPresenter readPresenter;

    public AfterSoldPresenter(BaseActivity activity, AfterSoldView view) {
        super(activity, view);
        // Built with the same activity and view, which works because AfterSoldView extends
        // MessageReadView.
        readPresenter = new MessageReadPresenter(activity, view);
    }

    public void requestAfterSoldResult(int orderId) {
        // Both callbacks hide the dialog before updating the screen, so success and failure each
        // close it.
        LoadingDialog.showLoading(getActivity(), "");
        HttpApi.getApiService(getActivity()).getAfterSaleResult(orderId).enqueue(new ApiCallback<AfterSoldResultModel>() {
            @Override
            public void onSuccess(AfterSoldResultModel model) {
                LoadingDialog.hideLoading();
                // A null model is passed on: the screen shows its own error for it.
                getPresenter().showAfterSoldResult(model);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.hideLoading();
                getPresenter().showRequestError(result.getMessage());
            }
        });
    }

    public void markMessageRead(int msgId) {
        readPresenter.markMessageRead(msgId);
    }
}
