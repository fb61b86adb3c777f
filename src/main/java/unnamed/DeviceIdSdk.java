/*
 * Static facade over IdProvider that needs init first: init records whether the application
 * context is supported and marks the state initialized, and isReady and getOuid throw a
 * RuntimeException until then.
 */
package unnamed;

import android.content.Context;

public class DeviceIdSdk {
    public static void init(Context context) {
        SdkState.supported = IdProvider.Holder.INSTANCE.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }

    public static boolean isReady() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }
    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return IdProvider.Holder.INSTANCE.getValue(context.getApplicationContext(), "OUID");
    }
}
