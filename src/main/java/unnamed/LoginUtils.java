/*
 * Keeps the signed-in user's profile as one LoginInfoModel in a static field and mirrors it into
 * shared preferences under the "loginInfo" key. It also keeps push alias and tag bindings,
 * analytics sign-in state, a cached token and a registration id in step with that profile.
 * loadLoginInfo fills the cache at start-up and converts a legacy login record when no new one is
 * stored; onLogin and logout open and close a session. The update methods change the cached object
 * returned by getCurrentLoginInfo and then write it back through persistLoginInfo. "Logged in"
 * only means that the cached object is non-null, so nothing reports logged in until loadLoginInfo
 * or onLogin has run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import cn.jpush.android.api.JPushInterface;

import com.selsaro.wateraffairs.entity.LoginInfoModel;
import com.selsaro.wateraffairs.entity.LoginModel;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.Logger;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class LoginUtils {
    /**
     * Session token held in memory. onLogin copies it into the new profile, so it must be set (for
     * example by updateToken) before onLogin runs; logout sets it back to null.
     */
    public static String token;

    /**
     * The single cached profile that all methods share; null means logged out. It is read and
     * written through the synchronized getCurrentLoginInfo, persistLoginInfo and removeLoginInfo.
     */
    public static LoginInfoModel currentLoginInfo;
    /**
     * Cache for the push registration id; getRegistrationId fills it from preferences when it is
     * empty.
     */
    public static String registrationId;

    public static void updateAvatar(Context context, String avatar) {
        LoginInfoModel currentLoginInfo;
        // The returned object is the cached instance itself, so the setter below changes the
        // in-memory profile at once; saveCurrentLoginInfo then writes it to preferences.
        currentLoginInfo = LoginUtils.getCurrentLoginInfo(context);
        if (currentLoginInfo != null) {
            currentLoginInfo.setAvatar(avatar);
            saveCurrentLoginInfo(context);
        }
    }

    public static void updateWaterCompanyInfo(Context context, List<CompanyInfoModel> infoModelList) {
        LoginInfoModel loginInfo = getCurrentLoginInfo(context);
        if (loginInfo == null) {
            return;
        }
        // Replaces the stored company details as a whole; fetchWaterCompanyInfo calls this with
        // the list the server returns.
        loginInfo.setWaterCompanyInfo(infoModelList);
        persistLoginInfo(context, loginInfo);
    }

    public static void updateInvoiceEmail(Context context, String invoiceEmail) {
        LoginInfoModel currentLoginInfo;
        currentLoginInfo = LoginUtils.getCurrentLoginInfo(context);
        if (currentLoginInfo != null) {
            currentLoginInfo.setInvoiceEmail(invoiceEmail);
            saveCurrentLoginInfo(context);
        }
    }

    /**
     * 绑定别名
     */
    public static void bindAlias(Context context, String alias) {
        // An empty or null alias is ignored, so no binding request is sent with a blank alias.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        TagAliasHelper.TagAliasBean bean = new TagAliasHelper.TagAliasBean();
        // Action code 2 is used while signed in; the logout path sends the same kind of bean with
        // code 4.
        bean.action = 2;
        bean.alias = alias;
        bean.isAliasAction = true;
        // The binding is always sent with the application instance, whatever context the caller
        // passed.
        TagAliasHelper.getInstance().handleAction(MyApplication.getInstance(), bean);
    }

    /**
     * 绑定tags
     */
    public static void bindTags(Context context, List<Integer> companyIdList) {
        // Each company id becomes a decimal string tag and the set drops duplicates, so [12, 12,
        // 30] yields {"12", "30"}. With no ids a single fixed default tag is sent instead, so the
        // device still belongs to a group.
        Set<String> tags = new HashSet<>();
        if (ListUtils.isEmpty(companyIdList)) {
            //没有水司时使用默认标签
            tags.add("中国水务");
        } else {
            for (int i = 0; i < companyIdList.size(); i++) {
                tags.add(Integer.toString(companyIdList.get(i)));
            }
        }
        TagAliasHelper.TagAliasBean bean = new TagAliasHelper.TagAliasBean();
        bean.action = 2;
        bean.tags = tags;
        bean.isAliasAction = false;
        TagAliasHelper.getInstance().handleAction(MyApplication.getInstance(), bean);
    }


    public static void updateMobile(Context context, String mobile) {
        LoginInfoModel currentLoginInfo;
        currentLoginInfo = LoginUtils.getCurrentLoginInfo(context);
        if (currentLoginInfo != null) {
            // The current number is saved as the last-login mobile before it is overwritten, so
            // the previous number is still available afterwards. The account is then set to the
            // new mobile as well.
            SharedPrefsHelper.putString(context, "SP_KEY_LAST_LOGIN_MOBILE", currentLoginInfo.getMobile());
            currentLoginInfo.setMobile(mobile);
            currentLoginInfo.setAccount(mobile);
            saveCurrentLoginInfo(context);
        }
    }

    public static void updateNickname(Context context, String nickname) {
        // Does nothing when logged out; updateGender and updateScore use the same guard.
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            loginInfo.setNickname(nickname);
            persistLoginInfo(context, loginInfo);
        }
    }

    public static void setRegistrationId(Context context, String registrationId) {
        LoginUtils.registrationId = registrationId;
        // The id is written to preferences as well as to the field, so getRegistrationId can
        // restore it after a restart.
        SharedPrefsHelper.putString(context, "registrationId", registrationId);
    }

    public static void updateToken(Context context, String newToken) {
        // An empty token never replaces the current one, so a blank value cannot clear the session
        // token.
        if (TextUtils.isEmpty(newToken)) {
            return;
        }
        LoginUtils.token = newToken;
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            // Preferences are rewritten only when the token differs from the one already in the
            // profile.
            if (!TextUtils.equals(loginInfo.getToken(), newToken)) {
                loginInfo.setToken(newToken);
                LoginUtils.saveCurrentLoginInfo(context);
            }
        }
    }

    public static void updateGender(Context context, String gender) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            loginInfo.setGender(gender);
            persistLoginInfo(context, loginInfo);
        }
    }

    public static void updateScore(Context context, String score) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            loginInfo.setScore(score);
            persistLoginInfo(context, loginInfo);
        }
    }

    @MainThread
    public static void removeWaterCompanyId(Context context, int companyId) {
        LoginInfoModel loginInfo = getCurrentLoginInfo(context);
        if (loginInfo == null) {
            return;
        }
        // With no stored ids there is nothing to remove, but tags are still rebound, which sends
        // the default tag.
        if (ListUtils.isEmpty(loginInfo.getWaterCompanyIdList())) {
            bindTags(context, loginInfo.getWaterCompanyIdList());
            return;
        }
        List<Integer> waterCompanyIdList = loginInfo.getWaterCompanyIdList();
        if (waterCompanyIdList.contains(companyId)) {
            // The boxing matters. remove(int) would remove by index, so for [5, 7] and companyId 7
            // it would throw; remove(Integer) removes the element 7.
            waterCompanyIdList.remove(Integer.valueOf(companyId));
            loginInfo.setWaterCompanyIdList(waterCompanyIdList);
            persistLoginInfo(context, loginInfo);
            //更新分组
            bindTags(context, loginInfo.getWaterCompanyIdList());

        }
    }


    @MainThread
    public static void addWaterCompanyId(Context context, int inputId) {
        LoginInfoModel loginInfo = getCurrentLoginInfo(context);
        if (loginInfo == null) {
            return;
        }
        // A missing or empty list is replaced by a new list that holds only the new id.
        if (ListUtils.isEmpty(loginInfo.getWaterCompanyIdList())) {
            List<Integer> list = new ArrayList<>();
            list.add(inputId);
            loginInfo.setWaterCompanyIdList(list);

        } else {
            List<Integer> waterCompanyIdList = loginInfo.getWaterCompanyIdList();
            // An id that is already present is not added again, so each id appears once. The model
            // is still persisted and the tags rebound below.
            if (!waterCompanyIdList.contains(Integer.valueOf(inputId))) {
                waterCompanyIdList.add(inputId);
                loginInfo.setWaterCompanyIdList(waterCompanyIdList);
            }
        }
        persistLoginInfo(context, loginInfo);
        //更新分组
        bindTags(context, loginInfo.getWaterCompanyIdList());
    }


    /**
     * Makes the stored company ids match the given list and rebinds tags only when they differ;
     * membership is compared, not order. Any exception is logged as a warning and swallowed.
     */
    public static void updateWaterCompanyIds(Context context, List<Integer> companyIds) {
        try {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            if (loginInfo == null) {
                return;
            }
            List<Integer> currinds = loginInfo.getWaterCompanyIdList();
            // An empty incoming list clears the stored ids, which makes bindTags send the default
            // tag.
            if (ListUtils2.isEmpty(companyIds)) {
                loginInfo.setWaterCompanyIdList(null);
                persistLoginInfo(context, loginInfo);
                bindTags(context, loginInfo.getWaterCompanyIdList());
                Logger.debug("LoginUtils", "绑定水司Tag检查：清空");
            } else if (ListUtils2.size(companyIds) != ListUtils2.size(currinds)) {
                if (null != currinds) {
                    Logger.debug("LoginUtils", currinds.toString());
                }
                loginInfo.setWaterCompanyIdList(companyIds);
                persistLoginInfo(context, loginInfo);
                bindTags(context, loginInfo.getWaterCompanyIdList());
                Logger.debug("LoginUtils", "绑定水司Tag检查：长度不一致,重置");
            } else {
                // With equal sizes, each stored id must appear in the incoming list. Stored [1, 2]
                // against incoming [2, 3] fails on 1 and resets; [2, 1] against [1, 2] counts as
                // equal.
                for (Integer i : currinds) {
                    if (!companyIds.contains(i)) {
                        loginInfo.setWaterCompanyIdList(companyIds);
                        persistLoginInfo(context, loginInfo);
                        bindTags(context, loginInfo.getWaterCompanyIdList());
                        Logger.debug("LoginUtils", "绑定水司Tag检查：内容不一致,重置");
                        return;
                    }
                }
                Logger.debug("LoginUtils", "绑定水司Tag检查：一致");
            }
        } catch (Exception ex) {
            Logger.warningWithThrowable("LoginUtils", ex);
        }
    }

    /**
     * Clears the memory cache and the stored record together and returns the preference helper's
     * result.
     */
    public static synchronized boolean removeLoginInfo(Context context) {
        currentLoginInfo = null;
        return SharedPrefsHelper.removeValues(context, "loginInfo");
    }

    /**
     * 别名操作（action 4），退出登录时使用
     */
    public static void bindUserAlias(Context context, String userId) {
        // Blank ids are ignored. Because getUserId2 returns "" once removeLoginInfo has run, this
        // must be called before the profile is removed.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        TagAliasHelper.TagAliasBean bean = new TagAliasHelper.TagAliasBean();
        bean.action = 4;
        bean.alias = userId;
        bean.isAliasAction = true;
        TagAliasHelper.getInstance().handleAction(MyApplication.getInstance(), bean);
    }

    /**
     * tags操作（action 4），退出登录时使用
     */
    public static void bindUserTags(Context context, List<Integer> companyIdList) {
        // Builds the same tag set as bindTags, so the tags released at logout match those bound
        // while logged in.
        Set<String> tags = new HashSet<>();
        if (ListUtils.isEmpty(companyIdList)) {
            tags.add("中国水务");
        } else {
            for (int i = 0; i < companyIdList.size(); i++) {
                tags.add(Integer.toString(companyIdList.get(i)));
            }
        }
        TagAliasHelper.TagAliasBean bean = new TagAliasHelper.TagAliasBean();
        bean.action = 4;
        bean.tags = tags;
        bean.isAliasAction = false;
        TagAliasHelper.getInstance().handleAction(MyApplication.getInstance(), bean);
    }

    /**
     * When logged out, the getters whose names end in 2 return "", except getScore2, which returns
     * "0"; the logged-out branch never yields null.
     */
    public static String getAccount2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getAccount();
        } else {
            return "";
        }
    }

    public static String getAvatar2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getAvatar();
        } else {
            return "";
        }
    }

    /**
     * Unlike the getters ending in 2, this one returns null when logged out.
     */
    public static List<CompanyInfoModel> getWaterCompanyInfo(Context context) {
        LoginInfoModel loginInfo = getCurrentLoginInfo(context);
        if (loginInfo == null) {
            return null;
        }
        return loginInfo.getWaterCompanyInfo();
    }


    public static String getCity2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getCity();
        } else {
            return "";
        }
    }

    public static String getInvoiceEmail2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getInvoiceEmail();
        } else {
            return "";
        }
    }

    public static String getMobile2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getMobile();
        } else {
            return "";
        }
    }

    public static String getNickname2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getNickname();
        } else {
            return "";
        }
    }

    public static String getRegistrationId(Context context) {
        // Preferences are read only when the cached value is empty and a context is given;
        // otherwise the cache is returned, which may still be null.
        if (TextUtils.isEmpty(registrationId) && context != null) {
            registrationId = SharedPrefsHelper.getString2(context, "registrationId");
        }
        return registrationId;
    }

    public static String getScore2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getScore();
        } else {
            return "0";
        }
    }

    public static String getToken2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getToken();
        } else {
            return "";
        }
    }

    public static String getUserId2(Context context) {
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            return loginInfo.getUserId();
        } else {
            return "";
        }
    }

    public static void loadLoginInfo(Context context) {
        // The stored profile is tried first. If there is none, a legacy record is converted, given
        // the token kept under the old "authorization" key, and persisted, so later starts find it
        // under the new key.
        LoginInfoModel loginInfoModel = SharedPrefsHelper.getObject(context, "loginInfo", LoginInfoModel.class);
        if (loginInfoModel == null) {
            LoginModel loginModel = LegacyLoginStore.getLoginModel(context);
            if (loginModel != null) {
                loginInfoModel = loginModel.convertNewEntity();
                String oldToken = SharedPrefsHelper.getString2(context, "authorization");
                loginInfoModel.setToken(oldToken);
                Logger.info("LoginUtils", "老版本用户，登录信息:userId=%s", loginModel.getUserId());
                persistLoginInfo(context, loginInfoModel);
            }
        }
        // Only a profile that was actually found marks the session as signed in for analytics.
        if (loginInfoModel != null) {
            currentLoginInfo = loginInfoModel;
            MobclickAgent.onProfileSignIn(getUserId2(context));
        }
        // Loads the registration id cache whether or not a profile was found.
        getRegistrationId(context);
    }


    public static LoginInfoModel getLoginInfo(Context context) {
        return getCurrentLoginInfo(context);
    }


    /**
     * 退出登陆
     */
    public static void logout(Context context) {
        // Push unbinding needs the profile's company ids and user id, so it runs before
        // removeLoginInfo clears them. When already logged out, the rest of the cleanup still
        // runs.
        if (isLoggedIn(context)) {
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            bindUserTags(context, loginInfo.getWaterCompanyIdList());
            bindUserAlias(context, getUserId2(context));
            removeLoginInfo(context);
        }

        MobclickAgent.onProfileSignOff();
        // Location choices, the static token and the cart count are reset so that nothing from
        // this session carries over; a logout event is then posted for listeners.
        LocationPrefs.setChoosedCityHistory(context, "");//城市历史
        LocationPrefs.setChoosedCompany(context, null);
        LocationPrefs.setChoosedDistrictHistory(context, "");
        LoginUtils.token = null;
        ShopLifeViewModel.cartCount.reset();

        EventBusHelper.getDefault().post(new LoginOutEvent());
    }

    /**
     * 登陆操作
     */
    public static void onLogin(Context context, LoginInfoModel loginInfoModel) {
        // Copies the static token into the new profile, so that token must already be set.
        loginInfoModel.setToken(token);
        // Persisting first makes isLoggedIn true, which refreshPushBindings and getUserId2 below
        // depend on.
        persistLoginInfo(context, loginInfoModel);
        // The last-login mobile is overwritten only when the profile has a mobile.
        if (!StringUtils.isEmpty(loginInfoModel.getMobile())) {
            SharedPrefsHelper.putString(context, "SP_KEY_LAST_LOGIN_MOBILE", loginInfoModel.getMobile());
        }
        refreshPushBindings(context);
        MobclickAgent.onProfileSignIn(getUserId2(context));

        // Company names are fetched asynchronously after sign-in and stored when they arrive.
        fetchWaterCompanyInfo();
    }


    public static synchronized void persistLoginInfo(Context context, LoginInfoModel loginInfoModel) {
        // A null model or a null context makes this a silent no-op, leaving both the cache and
        // preferences unchanged.
        if (loginInfoModel != null && context != null) {
            currentLoginInfo = loginInfoModel;
            SharedPrefsHelper.putObject(context, "loginInfo", loginInfoModel);
        }
    }


    public static void refreshPushBindings(Context context) {
        // Resumes the push service and rebinds alias and tags from the cached profile; does
        // nothing when logged out.
        if (isLoggedIn(context)) {
            Logger.debug("LoginUtils", "刷新别名和标签");
            JPushInterface.resumePush(context);
            bindAlias(context, getUserId2(context));
            LoginInfoModel loginInfo = getCurrentLoginInfo(context);
            bindTags(context, loginInfo.getWaterCompanyIdList());
        }
    }

    /**
     * Returns only the cached field and reads no preferences, so a profile that is stored but not
     * yet loaded is not seen.
     */
    public static synchronized LoginInfoModel getCurrentLoginInfo(Context context) {
        return currentLoginInfo;
    }

    public static boolean isLoggedIn(Context context) {
        return getCurrentLoginInfo(context) != null;
    }

    public static void fetchWaterCompanyInfo() {
        // The response is delivered on the main thread, where the update methods are meant to run;
        // failures are ignored.
        HttpApi.getApiService(MyApplication.getInstance())
                .getWaterCompanyNames()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<ApiResponse<List<CompanyInfoModel>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResponse<List<CompanyInfoModel>> listApiResponse) {
                        // The result is stored only when the response is successful and a user is
                        // still logged in when it arrives.
                        if (listApiResponse.isSuccess() && isLoggedIn(MyApplication.getInstance())) {
                            List<CompanyInfoModel> companyInfos = listApiResponse.data;
                            updateWaterCompanyInfo(MyApplication.getInstance(), companyInfos);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                    }
                });
    }

    /**
     * Writes the cached profile back after its fields were changed in place; a null cache makes
     * this a no-op.
     */
    public static void saveCurrentLoginInfo(Context context) {
        persistLoginInfo(context, currentLoginInfo);
    }
}
