package unnamed;

/**
 * The screens FindPwdPresenter reports to: the two steps of finding a lost password. A failed
 * request arrives through CartListener's stopLoading and onRequestFailed.
 */
@Deprecated
public interface FindPwdView extends CartListener {

    /**
     * The verification code was sent. code is what the server answered, "" when it sent none.
     */
    void onSendCodeSuccess(String code);

    /**
     * The new password was accepted.
     */
    void onResetSuccess();
}
