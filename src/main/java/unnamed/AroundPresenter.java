/*
 * Fetches the surrounding-area content for a site and hands the model to the attached view. A
 * blocking loading dialog covers the whole asynchronous request and is hidden on both outcomes.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.model.AroundModel;

public class AroundPresenter extends PresenterHolder2<AroundView> {

    public AroundPresenter(BaseActivity activity, AroundView presenter) {
        super(activity, presenter);
    }

    public void loadAround(int siteId) {
        LoadingDialog.showLoading(getActivity(), "");
        HttpApi.getApiService(getActivity()).getPeripheryContent(siteId).enqueue(new ApiCallback<AroundModel>() {
            @Override
            public void onFailure(ApiResult result) {
                // On failure the user sees a short toast, and the view also gets the code and
                // message before the loading dialog is hidden.
                getActivity().showShortToast(result.getMessage());
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
                LoadingDialog.hideLoading();
            }

            @Override
            public void onSuccess(AroundModel model) {
                // The loading dialog is hidden before the view renders the model, so the view
                // never draws under it.
                LoadingDialog.hideLoading();

                getPresenter().showAround(model);
            }
        });
    }
}
