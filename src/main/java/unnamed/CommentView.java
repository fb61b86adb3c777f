/*
 * View callbacks for a comment list: showComments is required, while the error and loading hooks
 * do nothing by default.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;

import java.util.List;

public interface CommentView extends CartListener {

    void showComments(List<CommentItemModel> comments);

    default void showError(int errorCode, String errorMsg) {
    }

    default void hideLoading() {
    }

}
