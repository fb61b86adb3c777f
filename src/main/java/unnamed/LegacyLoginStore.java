/*
 * Reads and removes the LoginModel left by older builds, going through SharedPrefsHelper under one
 * fixed key.
 */
package unnamed;

import android.content.Context;

import com.selsaro.wateraffairs.entity.LoginModel;

/**
 * Where versions before LoginInfoModel kept the login: a LoginModel stored under "loginModel" in
 * the shared preferences (its token separately under "authorization"). LoginUtils.loadLoginInfo
 * migrates it once.
 */
public final class LegacyLoginStore {

    public static final String KEY_LOGIN_MODEL = "loginModel";

    private LegacyLoginStore() {
    }

    /**
     * Null when no legacy login is stored.
     */
    public static LoginModel getLoginModel(Context context) {
        return SharedPrefsHelper.getObject(context, KEY_LOGIN_MODEL, LoginModel.class);
    }

    public static void clear(Context context) {
        // Only the loginModel key is removed here; the separately stored authorization value stays
        // in place.
        SharedPrefsHelper.removeValues(context, KEY_LOGIN_MODEL);
    }
}
