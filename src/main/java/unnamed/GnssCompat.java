/*
 * Thin static wrapper that returns the carrier frequency in hertz for one satellite index of a
 * GNSS status.
 */
package unnamed;

import android.location.GnssStatus;

public final class GnssCompat {

    public static float getCarrierFrequency(GnssStatus gnssStatus, int svid) {
        return gnssStatus.getCarrierFrequencyHz(svid);
    }
}
