// Stand-in for the Heytap (OPPO) open-ID SDK's ID provider, under the name DeviceIdSdk calls: there is no ID service here, so nothing is supported and no ID is given.
package unnamed;

import android.content.Context;

public class IdProvider {

    public static final class Holder {
        public static final IdProvider INSTANCE = new IdProvider();
    }

    /** The real SDK asks the phone's ID service; the stand-in has none. */
    public boolean isSupported(Context context) {
        return false;
    }

    /** An ID by name ("OUID", ...); null here, as the real SDK gives when the service is missing. */
    public String getValue(Context context, String name) {
        return null;
    }
}
