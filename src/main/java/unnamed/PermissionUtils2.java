/*
 * Reports whether the running process holds a given Android permission, with a shortcut for the
 * phone-state permission.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils2 {

    public static boolean hasReadPhoneStatePermission(Context context){
        return hasPermission(context,android.Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasPermission(final Context context,final String permission){
        boolean havePermission=true;
        if(permission==null)
            return true;
        // Below Android 6.0 (API 23) no runtime check is made and the result stays true; a null
        // permission also counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkPermission(permission, android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                havePermission=false;
            }
        }

        return havePermission;
    }

}
