/*
 * Drives the two password-recovery requests, sending a verification code to a phone and then
 * submitting a new password with that code, each behind a loading dialog. Both calls are
 * asynchronous, and their results reach the FindPwdView held by PresenterHolder2 through
 * getPresenter().
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;

/**
 * Sends the verification code and resets the password for FindPwdStepOneActivity and
 * FindPwdStepTwoActivity. Failures are toasted and passed to the view.
 */
@Deprecated
public class FindPwdPresenter extends PresenterHolder2<FindPwdView> {

    public FindPwdPresenter(BaseActivity activity, FindPwdView view) {
        super(activity, view);
    }

    /**
     * Asks the server to send an authentication code to the phone.
     */
    public void sendCode(String phone) {
        LoadingDialog.showLoading(getActivity(), "");
        // The second argument states the code's purpose for the server. The reply arrives later
        // through enqueue, so the dialog is hidden in both callbacks.
        HttpApi.getApiService(getActivity()).fetchVerificationCode(phone, "authentication").enqueue(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LoadingDialog.hideLoading();
                // A null reply body becomes "" so the view never receives null.
                getPresenter().onSendCodeSuccess(data == null ? "" : String.valueOf(data));
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.hideLoading();
                // The failure is toasted here and also passed on, so the view does not need its
                // own toast; stopLoading runs before onRequestFailed.
                getActivity().showShortToast(result.getMessage());
                getPresenter().stopLoading();
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }

    /**
     * Sets the new password; it is encrypted before it is sent.
     */
    public void resetPassword(String phone, String password, String smsCode) {
        LoadingDialog.showLoading(getActivity(), "");
        // Only the encrypted form of the password is sent; phone and smsCode go as given.
        HttpApi.getApiService(getActivity()).resetPasswordRx(phone, smsCode, EncryptUtil.encrypt(password)).enqueue(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LoadingDialog.hideLoading();
                getPresenter().onResetSuccess();
            }

            @Override
            public void onFailure(ApiResult result) {
                LoadingDialog.hideLoading();
                getActivity().showShortToast(result.getMessage());
                getPresenter().stopLoading();
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        });
    }
}
