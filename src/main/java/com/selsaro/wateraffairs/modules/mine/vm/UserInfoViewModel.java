/*
 * Drives the user profile screen: it exposes the stored login info, sends SMS verification codes
 * with a 60 second countdown, and submits phone binding, password change, nickname, gender and
 * avatar updates. Each request goes through HttpApi and is handed to a dedicated observer in this
 * package. That observer writes the outcome back to userInfoLiveData, countdownLiveData or a
 * caller-supplied LiveData, and uses the static errorTag and postError bridges to reach the base
 * model's protected error helpers. sendChangePasswordCode and verifyPassword read the mobile
 * number from userInfoLiveData, so it must already hold login info, for example after
 * refreshUserInfo.
 */
package com.selsaro.wateraffairs.modules.mine.vm;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.modules.mine.model.ImageUrlModel;

import glong.libs.util.EventLiveData;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Function;
import unnamed.SchedulerUtil;
import unnamed.ApiResponse;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Observer;
import unnamed.EncryptUtil;
import unnamed.HttpApi;
import unnamed.LoginUtils;
import unnamed.RxObservable;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ReactiveSingle;

public class UserInfoViewModel extends BaseViewModel {
    /**
     * Length of the SMS code countdown in seconds; it is also the START value posted before the
     * first tick.
     */
    public final long countdownSeconds = 60L;
    /**
     * Set by uploadAvatar once the upload returns a URL, cleared when the upload returns no data,
     * and read by AvatarUploadObserver after the profile update succeeds.
     */
    public String avatarUrl;

    public final EventLiveData<LoginInfoModel> userInfoLiveData = new EventLiveData<>();
    public final EventLiveData<Integer> countdownLiveData = new EventLiveData<>();

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public void refreshUserInfo() {
        userInfoLiveData.postDefault(LoginUtils.getLoginInfo(getApplication()));
    }

    public boolean isCountingDown() {
        // Only an UPDATE event counts as counting down. START, COMPLETE and error events do not,
        // and a LiveData that has never received a value returns false.
        return countdownLiveData.getValue() != null && EventLiveData.EventType.UPDATE.equals(countdownLiveData.getValue().getType());
    }

    public void sendAuthenticationCode(String phone) {
        sendSmsCode(phone, "authentication");
    }

    public void sendChangePasswordCode() {
        // The code goes to the mobile number already held in userInfoLiveData, so that LiveData
        // must have data before this is called.
        sendSmsCode(userInfoLiveData.getData().getMobile(), "changePassword");
    }

    public final void sendSmsCode(String phone, String type) {
        // START is posted before the request, so observers see the send in progress before the
        // response arrives; SendCodeObserver then either starts the timer or posts an error.
        countdownLiveData.postEvent(EventLiveData.EventType.START, (int) countdownSeconds);
        HttpApi.getApiService(getApplication())
                .getVerificationCode(phone, type)
                .subscribe(new SendCodeObserver(this, true));
    }

    public final void startCountdown() {
        // Emits 1 through 60 one second apart with no initial delay. onNext posts 60 minus the
        // tick, so UPDATE values run 59, 58 and on down to 0, and onComplete then posts COMPLETE
        // with 0.
        RxObservable.intervalRange(1, countdownSeconds,
                        0, 1, TimeUnit.SECONDS)
                .subscribeOn(SchedulerUtil.io())
                .subscribe(new Observer<Long>() {
                    public int closeableId;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        closeableId = addCloseable(disposable::dispose);

                        // START is posted again with the full 60 and a string resource as its
                        // message as soon as the timer subscribes.
                        countdownLiveData.postEvent(EventLiveData.EventType.START, (int) countdownSeconds, getApplication().getResources().getString(2131755108));
                    }

                    @Override
                    public void onNext(Long time) {
                        countdownLiveData.postEvent(EventLiveData.EventType.UPDATE, (int) (countdownSeconds - time));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        removeCloseable(closeableId);
                    }

                    @Override
                    public void onComplete() {
                        removeCloseable(closeableId);
                        countdownLiveData.postEvent(EventLiveData.EventType.COMPLETE, 0);
                    }
                });
    }

    public void bindPhone(String phone, String authenticationCode, EventLiveData<Boolean> resultLiveData) {
        // The account comes from LoginUtils rather than from the profile LiveData; the new phone
        // is handed to the observer so it is stored locally only after success.
        HttpApi.getApiService(getApplication())
                .changePhone(LoginUtils.getAccount2(getApplication()), phone, authenticationCode)
                .subscribe(new BindPhoneObserver(this, true, phone, resultLiveData));
    }

    public void verifyPassword(String authenticationCode, String password, EventLiveData<Boolean> resultLiveData) {
        // Only the EncryptUtil output is sent; the plain password never appears in the request.
        String newPassword = EncryptUtil.encrypt(password);

        HttpApi.getApiService(getApplication())
                .updatePassword(userInfoLiveData.getData().getMobile(), authenticationCode, newPassword)
                .subscribe(new VerifyPasswordObserver(this, true, resultLiveData));
    }

    public void updateGender(String gender) {
        updateUserInfo(null, gender, null);
    }

    public void updateNickname(String nickname, EventLiveData<Boolean> resultLiveData) {
        updateUserInfo(nickname, null, resultLiveData);
    }

    public final void updateUserInfo(String nickname, String genderSymbol, EventLiveData<Boolean> resultLiveData) {
        String id = LoginUtils.getUserId2(getApplication());
        // The raw gender is converted once here, and the converted value is both sent and handed
        // to UpdateInfoObserver for storing; null is passed for any field not being changed.
        String gender = LoginInfoModel.toGenderSymbol(genderSymbol);

        HttpApi.getApiService(getApplication())
                .updateUserInfo(id,
                        nickname,
                        gender,
                        null)
                .subscribe(new UpdateInfoObserver(this, true, nickname, gender, resultLiveData));
    }

    public void uploadAvatar(Bitmap bitmap) {
        // Runs on the IO scheduler: it compresses the bitmap to JPEG at quality 40, Base64-encodes
        // it, uploads it to obtain a URL, then sends that URL as the avatar in a profile update.
        // Only the last response reaches AvatarUploadObserver.
        ReactiveSingle.just(bitmap)
                .subscribeOn(SchedulerUtil.io())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                        // Base64.DEFAULT wraps the output with line breaks every 76 characters.
                        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    }
                })
                .flatMap(new Function<String, SingleSource<ApiResponse<ImageUrlModel>>>() {
                    @Override
                    public SingleSource<ApiResponse<ImageUrlModel>> apply(String data) {
                        // 上传到服务器后，获取到URL地址
                        return HttpApi.getApiService(getApplication())
                                .uploadFile(data);
                    }
                })
                .flatMap(new Function<ApiResponse<ImageUrlModel>, SingleSource<ApiResponse<Object>>>() {
                    @Override
                    public SingleSource<ApiResponse<Object>> apply(ApiResponse<ImageUrlModel> urlModelApiResponse) {
                        if (urlModelApiResponse.hasData()) {
                            // The URL is kept on the model because the next response carries no
                            // data, and AvatarUploadObserver reads it from this field.
                            avatarUrl = urlModelApiResponse.data.getUrl();

                            return HttpApi.getApiService(getApplication())
                                    .updateUserInfo(LoginUtils.getUserId2(getApplication()),
                                            null,
                                            null,
                                            avatarUrl);
                        }

                        avatarUrl = null;
                        // Throwing turns a missing URL into a stream error, so the profile update
                        // is skipped and AvatarUploadObserver.onError runs with this message.
                        throw new RuntimeException(urlModelApiResponse.message);
                    }
                })
                .subscribe(new AvatarUploadObserver(this, true));
    }

    // 供观察者调用基类的受保护方法
    public static String errorTag(UserInfoViewModel model) {
        return model.getNetworkErrorText();
    }

    public static void postError(UserInfoViewModel model, EventLiveData data, Object value, Object[] args) {
        model.postNetworkError(data, value, args);
    }
}
