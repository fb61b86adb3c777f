/*
 * Prepares the splash screen and decides where to go from it. initialize reads the stored
 * policy-agreement flag and fires four independent requests: the splash image, the version check,
 * the advertisements for the device's channel, and, if not yet agreed, the home agreement. Results
 * land in splashImageUrl, versionInfo, advertisements and shared preferences as each arrives;
 * request failures are ignored. navigateNext reads whatever has arrived, so a reply still pending
 * counts as absent.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.main.ui.HomeAdvertisementActivity;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.SplashActivity;
import com.selsaro.wateraffairs.modules.mine.model.VersionModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.util.List;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.HttpApi;
import unnamed.ListUtils2;
import unnamed.LocationPrefs;
import unnamed.LoginUtils;
import unnamed.SharedPrefsHelper;

public class SplashViewModel extends BaseViewModel {

    public final EventLiveData<String> splashImageUrl = new EventLiveData<>();

    /**
     * Stays null until a reply with data arrives, and is handed to HomeAdvertisementActivity as
     * received.
     */
    public List<AdvertisementModel> advertisements = null;

    /**
     * Null until checkVersion receives data; navigateNext reads null as no forced update.
     */
    public VersionModel versionInfo = null;

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A logged-in user's city wins. Otherwise the chosen company's city is used, falling back to
     * the city history when that city is null or empty. The result is null when no company is
     * chosen and the history is null.
     */
    public String getDeviceChannel() {
        String channel;
        if (LoginUtils.isLoggedIn(getApplication())) {
            channel = LoginUtils.getCity2(getApplication());
        } else {
            CompanyInfoModel choosedCompany = LocationPrefs.getChoosedCompany(getApplication());
            channel = choosedCompany != null ? choosedCompany.getCity() : null;
            String choosedCityHistory = LocationPrefs.getChoosedCityHistory(getApplication());

            if (TextUtils.isEmpty(channel)) {
                channel = choosedCityHistory;
            }
        }

        return channel;
    }

    public Boolean agreedToPolicy;

    public void initialize() {
        // Read before the requests start, because loadHomeAgreement checks it to decide whether to
        // fetch.
        agreedToPolicy = SharedPrefsHelper.getBoolean2(getApplication(),
                "isHomeAgree");
        loadSplashImage();
        checkVersion();
        loadAdvertisements();
        loadHomeAgreement();
    }

    public void navigateNext(SplashActivity splashActivity) {
        // The advertisement screen opens only when all three hold: the policy is agreed,
        // advertisements have arrived non-empty, and no forced update is pending. For example, an
        // agreed user with ads loaded but a forced versionInfo goes to HomePageActivity instead.
        if (agreedToPolicy &&
                !ListUtils2.isEmpty(advertisements) &&
                (versionInfo == null || !versionInfo.getForce())) {
            HomeAdvertisementActivity.start(splashActivity, advertisements);
            splashActivity.finish();
        } else {
            splashActivity.startActivity(new Intent(splashActivity, HomePageActivity.class));
            splashActivity.finish();
        }
    }

    public final void loadHomeAgreement() {
        // An already agreed user skips the fetch, so HomeAgreeInfo is refreshed only before
        // agreement.
        if (agreedToPolicy) {
            return;
        }
        HttpApi.getApiService(getApplication()).getAgreement("homeAg")
                .subscribe(new SingleObserver<ApiResponse<List<ProtocolModel>>>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<List<ProtocolModel>> response) {
                        if (response.hasData()) {
                            // Only the first agreement is saved, under HomeAgreeInfo in shared
                            // preferences; a reply without data leaves any earlier value in place.
                            SharedPrefsHelper.putObject(getApplication(), "HomeAgreeInfo", response.data.get(0));
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }
                });
    }

    public final void loadSplashImage() {
        // Requests the startPage slides with no channel, unlike loadAdvertisements, which passes
        // the device channel.
        HttpApi.getApiService(getApplication()).getOnlineSlideByArea("startPage", null, "1").subscribe(new SingleObserver<ApiResponse<List<AdvertisementModel>>>() {

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<AdvertisementModel>> response) {
                        if (response.hasData()) {
                            String splashImageUrl = response.data.get(0).getImageUrl();
                            Logger.info("SplashViewModel", "splashImageUrl=%s", splashImageUrl);

                            // Qualified with SplashViewModel.this because the local variable of
                            // the same name hides the field.
                            SplashViewModel.this.splashImageUrl.postRefresh(splashImageUrl);
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }
                });

    }

    public final void loadAdvertisements() {
        // The channel is computed when the request is built, so a later change of login or chosen
        // company does not affect this request.
        HttpApi.getApiService(getApplication()).getOnlineSlideByArea("ad", getDeviceChannel(), "1")
                .subscribe(new SingleObserver<ApiResponse<List<AdvertisementModel>>>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<List<AdvertisementModel>> response) {
                        if (response.hasData()) {
                            // The whole list replaces the field; navigateNext uses it only if this
                            // reply came before navigation.
                            advertisements = response.data;
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }
                });
    }

    public final void checkVersion() {
        // Sends the app's version name and channel from AppConfig; navigateNext checks the force
        // flag of the reply.
        HttpApi.getApiService(getApplication()).getVersion(AppConfig.versionName, AppConfig.channel)
                .subscribe(new SingleObserver<ApiResponse<VersionModel>>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<VersionModel> response) {
                        if (response.hasData()) {
                            VersionModel versionModel = response.data;
                            versionInfo = versionModel;
                        }
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }
                });
    }

}
