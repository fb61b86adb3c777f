// Stand-in for the Heytap (OPPO) open-ID SDK's state holder, under the name DeviceIdSdk calls: whether init ran and whether the ID service is supported.
package unnamed;

public final class SdkState {

    public static volatile boolean initialized;
    public static volatile boolean supported;

    private SdkState() {
    }
}
