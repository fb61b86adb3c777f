/*
 * Parses the stored user id to an int, sends the read mark for a numeric message id and reports
 * success to the view through postMessageRead. parseUserId is public and static, so
 * MessagePresenter reuses the same rule.
 */
package unnamed;

import android.text.TextUtils;

import com.selsaro.wateraffairs.base.BaseActivity;

import glong.libs.util.Logger;

/**
 * Marks a message read (message/updateIsRead) for the logged-in user and tells the screen when it
 * succeeded. Failures are only logged: the message simply stays unread.
 */
public class MessageReadPresenter extends PresenterHolder2<MessageReadView> {

    public static final String TAG = "MessageReadPresenter";

    public MessageReadPresenter(BaseActivity activity, MessageReadView view) {
        super(activity, view);
    }

    public void markMessageRead(int msgId) {
        int userId = parseUserId(LoginUtils.getUserId2(getActivity()));
        // Without a logged-in user there is nothing to mark.
        if (userId == 0) {
            return;
        }
        // The request carries both ids as ints: user 17 and message 42 go out as 17 and 42.
        HttpApi.getApiService(getActivity()).markMessageReadById(userId, msgId).enqueue(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                getPresenter().postMessageRead();
            }

            @Override
            public void onFailure(ApiResult result) {
                Logger.warning(TAG, "mark read failed, msgId=%d: %s", msgId, result.getMessage());
            }
        });
    }

    /**
     * The user id is kept as text; 0 stands for none or not numeric.
     */
    public static int parseUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        try {
            // Surrounding spaces are dropped first, so " 17 " gives 17. A value beyond int range,
            // such as "3000000000", throws NumberFormatException and gives 0, like any non-numeric
            // text. Because 0 means none, a stored id of "0" also counts as not logged in.
            return Integer.parseInt(userId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
