/*
 * Drives the home screen through a chain of server requests whose results are posted to
 * EventLiveData fields that the screen observes. loadHomeData either runs init at once or posts
 * the agreement first. init leads to checkVersion, which posts a newer version or falls through to
 * refreshFloatAds. The chosen company is shared through LocationPrefs and companyInfoLiveData.
 * getCompany and getCity read it for the advertisement, weather and location checks.
 * refreshCompanyInfo, changeCompany and bindWaterCompany write it through showCompany, which also
 * refreshes the title and weather. Every response handler calls the ResultObserver super method
 * before its own logic.
 */
package com.selsaro.wateraffairs.modules.main.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.jiguang.api.utils.JCollectionAuth;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseViewModel;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.main.model.MyHeWeatherInfoModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.mine.model.VersionModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.LocationPrefs;
import unnamed.LoginUtils;
import unnamed.SharedPrefsHelper;

/**
 * State of the home page: the privacy agreement on first run, the version check, the floating
 * advertisement, the chosen water company (title, weather, service hotline) and the unread-message
 * badge. HomePageActivity owns it; other screens reach it through HomePageActivity.getCurrentViewModel.
 */
public class HomePageViewModel extends BaseViewModel {

    /**
     * Key of the flag that records the accepted home agreement. SplashViewModel reads the same key.
     */
    public static final String KEY_HOME_AGREE = "isHomeAgree";

    /**
     * Key of the agreement text that SplashViewModel caches.
     */
    public static final String KEY_HOME_AGREE_INFO = "HomeAgreeInfo";

    /**
     * An EventLiveData whose value can also be set or cleared directly on the main thread.
     */
    public static class StateLiveData<T> extends EventLiveData<T> {

        /**
         * Sets the data as a DEFAULT event. Main thread only.
         */
        public void setData(T data) {
            setDefault(data);
        }

        /**
         * Clears the data, leaving an EMPTY event. Main thread only.
         */
        public void reset() {
            setEmpty();
        }
    }

    /**
     * The agreement to show; posted only while the user has not accepted it.
     */
    public final EventLiveData<ProtocolModel> protocolLiveData = new EventLiveData<>();

    /**
     * A newer version that the server offers.
     */
    public final EventLiveData<VersionModel> versionLiveData = new EventLiveData<>();

    /**
     * True while the logged-in user has unread messages; false when logged out.
     */
    public final StateLiveData<Boolean> loginStatusLiveData = new StateLiveData<>();

    /**
     * The chosen water company; no data while none is chosen.
     */
    public final StateLiveData<CompanyInfoModel> companyInfoLiveData = new StateLiveData<>();

    /**
     * The title of the home page (company name, or a prompt to choose one). A CHANGE event carries
     * the id and name of the company of the located city as params 0 and 1.
     */
    public final EventLiveData<String> locationLiveData = new EventLiveData<>();

    /**
     * Weather of the chosen company's city, posted by refreshWeather. It is emptied when there is
     * no city, when the answer has no data, or when the request fails.
     */
    public final EventLiveData<MyHeWeatherInfoModel> weatherLiveData = new EventLiveData<>();

    /**
     * The floating advertisement of the home page.
     */
    public final EventLiveData<AdvertisementModel> advertisementLiveData = new EventLiveData<>();

    /**
     * Posted true once the agreement is accepted and the push and analytics parts may start.
     */
    public final EventLiveData<Boolean> initFlagLiveData = new EventLiveData<>();

    /**
     * The located city is compared with the chosen company only once per run, so declining the
     * switch does not ask again.
     */
    public boolean locationChecked = false;

    public HomePageViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean isAgreed() {
        // A null result counts as not agreed, so only a stored true lets the start-up work run
        // without the agreement.
        Boolean agreed = SharedPrefsHelper.getBoolean2(getApplication(), KEY_HOME_AGREE);
        return agreed != null && agreed;
    }

    /**
     * Starts the home page: when the agreement was accepted before, the start-up work runs at once;
     * otherwise the agreement is shown first (the copy cached by the splash screen, else fetched).
     */
    public void loadHomeData() {
        if (isAgreed()) {
            init(false);
            return;
        }
        // The cached copy wins over the server, so while it is stored the agreement text is not
        // fetched again.
        ProtocolModel cached = SharedPrefsHelper.getObject(getApplication(), KEY_HOME_AGREE_INFO, ProtocolModel.class);
        if (cached != null) {
            protocolLiveData.postRefresh(cached);
            return;
        }
        // On a failed request nothing is posted and init does not run, so the start-up work waits
        // until loadHomeData is called again.
        getRepository().getAgreement("homeAg").subscribe(new ResultObserver<List<ProtocolModel>>(false) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<ProtocolModel>> result) {
                super.onSuccess(result);
                if (result.hasData()) {
                    // Only the first agreement of the list is cached and shown.
                    ProtocolModel model = result.data.get(0);
                    SharedPrefsHelper.putObject(getApplication(), KEY_HOME_AGREE_INFO, model);
                    protocolLiveData.postRefresh(model);
                } else {
                    // Without an agreement text there is nothing to accept.
                    init(false);
                }
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable exception) {
                super.onError(exception);
                Logger.error(tag, "agreement not loaded: %s", exception.toString());
            }
        });
    }

    /**
     * The start-up work that needs the agreement: push and analytics, the version check and the
     * floating advertisement.
     *
     * @param accepted true when the user has just accepted the agreement, which is then recorded
     */
    public void init(boolean accepted) {
        if (accepted) {
            // The flag is only written here. With init(false) nothing is stored, so when the
            // server had no agreement text the check repeats on the next run.
            SharedPrefsHelper.putBoolean(getApplication(), KEY_HOME_AGREE, true);
        }
        // The push SDK's authorization is granted only on this path, that is, after the agreement
        // is on record or when there is none to accept.
        JCollectionAuth.setAuth(getApplication(), true);
        if (LoginUtils.isLoggedIn(getApplication())) {
            LoginUtils.refreshPushBindings(getApplication());
        }
        // The flag is posted before the version request, so observers start the push and analytics
        // parts whatever that request returns.
        initFlagLiveData.postRefresh(Boolean.TRUE);
        // checkVersion always ends in either a version event or refreshFloatAds, so the
        // advertisement never loads before the version check answers.
        checkVersion();
    }

    /**
     * A version is posted only when the server answers with one; otherwise the floating
     * advertisement is loaded at once (after an update dialog it is loaded when that closes).
     */
    public void checkVersion() {
        getRepository().getVersion(AppConfig.versionName, AppConfig.channel).subscribe(new ResultObserver<VersionModel>(false) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<VersionModel> result) {
                super.onSuccess(result);
                // A version with an empty URL counts as no update, so the chain goes on to the
                // advertisement instead of an update dialog.
                if (result.hasData() && !TextUtils.isEmpty(result.data.getUrl())) {
                    versionLiveData.postRefresh(result.data);
                } else {
                    refreshFloatAds();
                }
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable exception) {
                super.onError(exception);
                // A failed version check still loads the advertisement, so the chain does not stop
                // at this step.
                refreshFloatAds();
            }
        });
    }

    /**
     * Loads the floating advertisement of the home page for the current city; the first one is
     * posted.
     */
    public void refreshFloatAds() {
        // getCity may return null when no company, user city or stored history exists, and that
        // null is passed on unchanged. There is no onError override, so a failure posts nothing.
        getRepository().getOnlineSlideByArea("float", getCity(), "1").subscribe(new ResultObserver<List<AdvertisementModel>>(false) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<AdvertisementModel>> result) {
                super.onSuccess(result);
                // Only the first item is examined: if it has no image, nothing is posted even when
                // later items have one.
                if (result.hasData() && !TextUtils.isEmpty(result.data.get(0).getImageUrl())) {
                    advertisementLiveData.postRefresh(result.data.get(0));
                }
            }
        });
    }

    /**
     * The chosen company: the one shown, else (before the first post has reached the main thread)
     * the stored one.
     */
    public CompanyInfoModel getCompany() {
        CompanyInfoModel company = companyInfoLiveData.getData();
        if (company == null) {
            company = LocationPrefs.getChoosedCompany(getApplication());
        }
        return company;
    }

    /**
     * The city the home page serves: the chosen company's, else the logged-in user's, else the last
     * chosen one.
     */
    public String getCity() {
        CompanyInfoModel company = getCompany();
        // Sources are tried in order: for example, a company with city "A" gives "A" even when the
        // logged-in user's city differs.
        if (company != null && !TextUtils.isEmpty(company.getCity())) {
            return company.getCity();
        }
        if (LoginUtils.isLoggedIn(getApplication())) {
            String city = LoginUtils.getCity2(getApplication());
            if (!TextUtils.isEmpty(city)) {
                return city;
            }
        }
        // An empty stored string becomes null, so callers see a single value for "no city".
        String city = SharedPrefsHelper.getString2(getApplication(), "HomeChoosedCityHistory");
        return TextUtils.isEmpty(city) ? null : city;
    }

    /**
     * Reads the chosen company from the preferences, shows it and loads its weather, then asks the
     * server for its current details.
     */
    public void refreshCompanyInfo() {
        CompanyInfoModel company = LocationPrefs.getChoosedCompany(getApplication());
        // A stored company without an id counts as none: the title falls back to the prompt string
        // and the weather is cleared.
        if (company == null || TextUtils.isEmpty(company.getId())) {
            companyInfoLiveData.postEmpty();
            locationLiveData.postDefault(getApplication().getString(R.string.home_choose_company));
            weatherLiveData.postEmpty();
            return;
        }
        // The stored copy is shown before the request so the title appears at once. The weather is
        // then requested for the stored city and again after fresh details arrive.
        showCompany(company);
        getRepository().getWaterCompanyDetail(company.getId()).subscribe(new ResultObserver<CompanyInfoModel>(false) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<CompanyInfoModel> result) {
                super.onSuccess(result);
                // An answer without an id is ignored, and a failed request has no handler of its
                // own, so in both cases the stored company stays shown.
                if (result.hasData() && !TextUtils.isEmpty(result.data.getId())) {
                    LocationPrefs.setChoosedCompany(getApplication(), result.data);
                    showCompany(result.data);
                }
            }
        });
    }

    /**
     * Posts the company and its name as the title, then loads the weather for its city. company
     * must not be null, since its name and city are read without a check.
     */
    public final void showCompany(CompanyInfoModel company) {
        companyInfoLiveData.postDefault(company);
        locationLiveData.postDefault(company.getName());
        refreshWeather(company.getCity());
    }

    public void refreshWeather(String city) {
        // An empty city clears the weather without sending a request.
        if (TextUtils.isEmpty(city)) {
            weatherLiveData.postEmpty();
            return;
        }
        getRepository().getWeatherDetail(city).subscribe(new ResultObserver<MyHeWeatherInfoModel>(false) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<MyHeWeatherInfoModel> result) {
                super.onSuccess(result);
                if (result.hasData()) {
                    weatherLiveData.postRefresh(result.data);
                } else {
                    weatherLiveData.postEmpty();
                }
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable exception) {
                super.onError(exception);
                weatherLiveData.postEmpty();
            }
        });
    }

    /**
     * Once per run: when the last located city has a water company other than the chosen one, a
     * CHANGE event asks the user to switch to it. Otherwise (and on every later call) the title is
     * posted again.
     */
    public void refreshLocation() {
        CompanyInfoModel company = getCompany();
        // The title is fixed before the request, so every outcome, including onError, posts the
        // same text.
        String title = company != null && !TextUtils.isEmpty(company.getName())
                ? company.getName() : getApplication().getString(R.string.home_choose_company);
        String locatedCity = SharedPrefsHelper.getString2(getApplication(), "HomeLocationCityHistory");
        // The lookup is skipped when the check already ran this run, when no city was located, or
        // when the located city equals the chosen company's city. For example, chosen company city
        // "A" and located "A" posts only the title. With no company chosen, any located city leads
        // to the lookup.
        if (locationChecked || TextUtils.isEmpty(locatedCity)
                || (company != null && locatedCity.equals(company.getCity()))) {
            locationChecked = true;
            locationLiveData.postDefault(title);
            return;
        }
        // Set before the request, so a repeated call while it is pending, or after it fails, only
        // reposts the title.
        locationChecked = true;
        getRepository().getWaterCompanies(locatedCity).subscribe(new ResultObserver<List<CompanyModel>>(false) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<List<CompanyModel>> result) {
                super.onSuccess(result);
                CompanyInfoModel located = null;
                if (result.hasData()) {
                    // The loop variable is a CompanyModel. The first entry with a non-empty
                    // company list supplies its first company, and later entries are not examined.
                    for (CompanyModel city : result.data) {
                        if (city.getWaterCompanyList() != null && !city.getWaterCompanyList().isEmpty()) {
                            located = city.getWaterCompanyList().get(0);
                            break;
                        }
                    }
                }
                // The company is read again because it may have changed while the request was
                // pending. A match with the current id then posts only the title.
                CompanyInfoModel current = getCompany();
                if (located != null && !TextUtils.isEmpty(located.getId())
                        && (current == null || !located.getId().equals(current.getId()))) {
                    locationLiveData.postEvent(EventLiveData.EventType.CHANGE, title, located.getId(), located.getName());
                    return;
                }
                locationLiveData.postDefault(title);
            }

            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable exception) {
                super.onError(exception);
                locationLiveData.postDefault(title);
            }
        });
    }

    /**
     * Switches to the company of the given id, after loading its details.
     */
    public void changeCompany(String companyId, String companyName) {
        // companyName is used only in the log line when the server returns no data.
        getRepository().getWaterCompanyDetail(companyId).subscribe(new ResultObserver<CompanyInfoModel>(true) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<CompanyInfoModel> result) {
                super.onSuccess(result);
                if (result.hasData()) {
                    bindWaterCompany(result.data);
                } else {
                    Logger.error(tag, "company %s (%s) not found", companyId, companyName);
                }
            }
        });
    }

    /**
     * Makes the company the chosen one: stored, shown, and sent to the server for a logged-in user.
     */
    public void bindWaterCompany(CompanyInfoModel company) {
        if (company == null) {
            return;
        }
        // The company is stored before it is shown, so getCompany's fallback and later
        // refreshCompanyInfo calls read the new company.
        LocationPrefs.setChoosedCompany(getApplication(), company);
        showCompany(company);
        if (LoginUtils.isLoggedIn(getApplication())) {
            // The server's answer is ignored, so the local choice stands even if this update
            // fails.
            getRepository().updateUserWaterCompany(LoginUtils.getUserId2(getApplication()), company.getId())
                    .subscribe(NO_OP_OBSERVER);
        }
    }

    /**
     * Records the chosen city and county; a logged-in user's city is also sent to the server.
     */
    public void setCityAndCounty(String city, String county) {
        // Both values are stored even when empty. The server is told only a non-empty city, and
        // never the county.
        LocationPrefs.setChoosedCityHistory(getApplication(), city);
        LocationPrefs.setChoosedDistrictHistory(getApplication(), county);
        if (LoginUtils.isLoggedIn(getApplication()) && !TextUtils.isEmpty(city)) {
            getRepository().updateUserCity(LoginUtils.getUserId2(getApplication()), city)
                    .subscribe(NO_OP_OBSERVER);
        }
    }

    /**
     * Refreshes the message badge: false when logged out, else the server's unread flag.
     */
    public void checkLoginState() {
        if (!LoginUtils.isLoggedIn(getApplication())) {
            // Logged-out users get false at once, with no request sent.
            loginStatusLiveData.postDefault(Boolean.FALSE);
            return;
        }
        getRepository().getUnreadStatus(LoginUtils.getUserId2(getApplication())).subscribe(new ResultObserver<Boolean>(false) {
            @Override
            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull ApiResponse<Boolean> result) {
                super.onSuccess(result);
                // Missing data counts as no unread messages. There is no onError override, so
                // after a failure the badge keeps its last value.
                loginStatusLiveData.postDefault(result.hasData() && result.data);
            }
        });
    }
}
