/*
 * Turns the stored user id into a number with MessageReadPresenter.parseUserId and sends the read
 * mark by numeric ids. onMessageRead is called on the view only when the mark succeeds. A failure
 * only logs a warning.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;

import glong.libs.util.Logger;

/**
 * Marks the message that opened a mall screen read (message/updateIsRead) for the logged-in user;
 * on success the screen posts the read state to the message list. Failures are only logged.
 */
public class MessagePresenter extends PresenterHolder2<MessageView> {

    public static final String TAG = "MessagePresenter";

    public MessagePresenter(BaseActivity activity, MessageView view) {
        super(activity, view);
    }

    public void readMessage(int msgId) {
        // A missing or non-numeric user id becomes 0: both "abc" and "" give 0.
        int userId = MessageReadPresenter.parseUserId(LoginUtils.getUserId2(getActivity()));
        // Without a logged-in user there is nothing to mark.
        if (userId == 0) {
            return;
        }
        // This uses enqueue with ApiCallback directly; the success path is the only one that
        // reaches the view.
        HttpApi.getApiService(getActivity()).markMessageReadById(userId, msgId).enqueue(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                getPresenter().onMessageRead();
            }

            @Override
            public void onFailure(ApiResult result) {
                Logger.warning(TAG, "mark read failed, msgId=%d: %s", msgId, result.getMessage());
            }
        });
    }
}
