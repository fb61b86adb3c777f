/*
 * Reads the baseband carrier-to-noise density, in dB-Hz, for one satellite index.
 */
package unnamed;

import android.location.GnssStatus;

public final class GnssBasebandUtil {
    public static float getBasebandCn0(GnssStatus gnssStatus, int i) {
        return gnssStatus.getBasebandCn0DbHz(i);
    }
}
