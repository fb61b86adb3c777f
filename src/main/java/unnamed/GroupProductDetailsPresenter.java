/*
 * Fetches one group-buying product with the current user's id and hands either the model or the
 * failure to GroupProductDetailsView, behind a loading dialog.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.groups.model.GroupGoodsModel;

/**
 * Loads the details of one group-buying product (product/getProductDetails), with the groups being
 * formed for it, behind a loading dialog.
 */
public class GroupProductDetailsPresenter extends PresenterHolder2<GroupProductDetailsView> {

    public GroupProductDetailsPresenter(BaseActivity activity, GroupProductDetailsView view) {
        super(activity, view);
    }

    public void requestGoodsDetail(String productId) {
        LoadingDialog.showLoading(getActivity(), "");
        String userId = LoginUtils.getUserId2(getActivity());
        HttpApi.getApiService(getActivity()).getGroupGoodsDetails(productId, userId).subscribe(new ApiCallback<GroupGoodsModel>() {
            @Override
            public void onSuccess(GroupGoodsModel data) {
                LoadingDialog.dismiss();
                // onRequestComplete runs before the data or the error in both branches, so the
                // screen's end-of-request handling runs first and once per request.
                getPresenter().onRequestComplete();
                getPresenter().showGoodsDetail(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                getPresenter().onRequestComplete();
                getPresenter().showError(result.getCode(), result.getMessage());
            }
        });
    }
}
