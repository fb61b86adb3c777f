/*
 * Activity-bound presenter that fetches one page of a product's comments for the logged-in user
 * and reports the result to a CommentView.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;

import java.util.List;

/**
 * Loads a page of a product's comments (product/getComments) for the comment list; both ends
 * close the loading dialog.
 */
public class CommentPresenter extends PresenterHolder2<CommentView> {

    public CommentPresenter(BaseActivity activity, CommentView view) {
        super(activity, view);
    }

    public void loadComments(String productId, int pageSize, int page) {
        String userId = LoginUtils.getUserId2(getActivity());
        // This method opens no loading dialog, yet both callbacks dismiss one, which closes any
        // dialog the caller opened.
        HttpApi.getApiService(getActivity()).getProductComments(productId, pageSize, page, userId).subscribe(new ApiCallback<List<CommentItemModel>>() {
            @Override
            public void onSuccess(List<CommentItemModel> data) {
                LoadingDialog.dismiss();
                getPresenter().hideLoading();
                getPresenter().showComments(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.dismiss();
                // On failure the message is shown as a toast here and is also handed to the view's
                // showError. hideLoading runs first, so the indicator stops before the error is
                // shown.
                getActivity().showShortToast(result.getMessage());
                getPresenter().hideLoading();
                getPresenter().showError(result.getCode(), result.getMessage());
            }
        });
    }
}
