/*
 * Sends the read mark for one message only when both a user id and a message id are known. When
 * the server accepts it, the view is told through postReadEvent. A failure produces only a warning
 * log.
 */
package unnamed;

import android.text.TextUtils;

import com.selsaro.wateraffairs.base.BaseActivity;

import glong.libs.util.Logger;

/**
 * Marks the shown message read (message/updateIsRead) for the logged-in user. Failures are only
 * logged: the message simply stays unread.
 */
public class MessageDetailsPresenter extends PresenterHolder2<MessageDetailsView> {

    public static final String TAG = "MessageDetailsPresenter";

    public MessageDetailsPresenter(BaseActivity activity, MessageDetailsView view) {
        super(activity, view);
    }

    public void markRead(String messageId) {
        String userId = LoginUtils.getUserId2(getActivity());
        // Without a logged-in user or a message id, no request is sent and the view never hears
        // back.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(messageId)) {
            return;
        }
        // ApiCallback delivers on the main thread.
        HttpApi.getApiService(getActivity()).markMessageRead(userId, messageId)
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        getPresenter().postReadEvent();
                    }

                    // Only success reaches the view. A failed mark is logged with the message id
                    // and the server's text, and the view is not told.
                    @Override
                    public void onFailure(ApiResult result) {
                        Logger.warning(TAG, "mark read failed, messageId=%s: %s", messageId, result.getMessage());
                    }
                }.asObserver());
    }
}
