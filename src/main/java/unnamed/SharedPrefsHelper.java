/*
 * Static helpers over one private SharedPreferences file, "WaterAffairs", storing booleans and
 * strings directly and lists or objects as JSON text via JsonUtils. Writes use commit, so they
 * block until saved; reads return false, empty string or null when the context is null or the key
 * is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

public class SharedPrefsHelper {

    /**
     * defValue is the value written, not a fallback; a null context returns false without writing,
     * otherwise the commit result is returned.
     */
    public static Boolean putBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return false;
        }
        SharedPreferences app_prefs = context.getSharedPreferences("WaterAffairs", 0);
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putBoolean(key, defValue);
        return editor.commit();
    }

    public static Boolean getBoolean2(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences app_prefs = context.getSharedPreferences("WaterAffairs", 0);
        // A missing key reads as false, the same as a stored false.
        boolean result = app_prefs.getBoolean(key, false);
        return result;
    }

    public static Boolean putString(Context context, String key, String defValue) {
        if (context == null) {
            return false;
        }
        SharedPreferences app_prefs = context.getSharedPreferences("WaterAffairs", 0);
        SharedPreferences.Editor editor = app_prefs.edit();
        editor.putString(key, defValue);
        return editor.commit();
    }


    public static String getString2(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences app_prefs = context.getSharedPreferences("WaterAffairs", 0);
        String result = app_prefs.getString(key, "");
        return result;
    }

    /**
     * Returns true whatever putString reports, so a null context or failed commit is not visible
     * here.
     */
    public static <T> boolean putList(Context context, String key, List<T> list) {
        if (list == null)
            putString(context, key, "");
        else
            putString(context, key, JsonUtils.toJson(list));

        return true;
    }

    public static <T> List<T> getList(Context context, String key, Class<T> cls) {
        String result = getString2(context, key);

        // Example: after putList(context, key, null) stored "", this returns null rather than an
        // empty list.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return JsonUtils.fromJsonList(result, cls);
    }

    public static <T> boolean putObject(Context context, String key, T object) {

        if (object == null)
            putString(context, key, "");
        else
            putString(context, key, JsonUtils.toJson(object));

        return true;
    }

    public static <T> T getObject(Context context, String key, Class<T> cls) {
        String result = getString2(context, key);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return JsonUtils.fromJson(result, cls);
    }

    /**
     * 删除值
     *
     * @param keys 清空key
     *
     * @return true为清空成功，false为清空失败
     */
    public static boolean removeValues(Context context, String... keys) {
        // Null or empty keys return false without opening an editor; empty key strings inside the
        // array are skipped.
        if (keys == null || keys.length == 0) {
            return false;
        }
        SharedPreferences pref = context.getSharedPreferences("WaterAffairs", 0);
        SharedPreferences.Editor editor = pref.edit();

        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                editor.remove(key);
            }
        }

        // All removals apply in one commit, whose result is returned.
        return editor.commit();
    }
}
