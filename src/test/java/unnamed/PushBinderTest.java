/*
 * Robolectric tests of the push service's binder glue. PushInvokeProxy turns an invoke call into a
 * Binder transaction, and PushServiceStub.asInterface returns a local implementation or wraps a
 * binder in that proxy. DeviceIdSdk refuses calls until its init flag is set. A fake service
 * Binder reads each transaction in the order the proxy writes it and records the pieces.
 * PushInvokeProxy.instance is a static fallback implementation, cleared after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.asus.push.DataBuffer;

/** The Asus push binder (PushInvokeProxy, PushServiceStub) and the device-ID SDK's init guard (DeviceIdSdk). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushBinderTest {

    /**
     * The interface token the proxy writes first and the fake service checks with
     * enforceInterface.
     */
    private static final String DESCRIPTOR = "cn.asus.push.IAIDLInvoke";

    @After
    public void noDefaultImpl() {
        PushInvokeProxy.instance = null;
    }

    /** A service binder that reads each transaction as the push service would, noting what came, and answers handled. */
    private static Binder service(List<Object> got, boolean handled) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface reads the token first, so the reads below follow the proxy's
                // layout: a presence int, the DataBuffer when that int is 1, then the callback's
                // binder.
                data.enforceInterface(DESCRIPTOR);
                got.add(code);
                got.add(flags);
                got.add(data.readInt() == 1 ? DataBuffer.CREATOR.createFromParcel(data).body.getString("msg") : "no data");
                got.add(data.readStrongBinder());
                // The return value is what transact reports back to the proxy, which lets a test
                // choose handled or unhandled.
                return handled;
            }
        };
    }

    @Test
    public void proxyWritesTokenFlaggedDataAndCallbackOneWayAsTransactionTwo() throws Exception {
        List<Object> got = new ArrayList<>();
        DataBuffer data = new DataBuffer();
        data.body.putString("msg", "hello");
        Binder callbackBinder = new Binder();
        // The callback's only method returns callbackBinder, which the service should receive.
        AidlInvokeCallback callback = () -> callbackBinder;

        PushInvokeProxy proxy = new PushInvokeProxy(service(got, true));
        proxy.invoke(data, callback);
        // With no data and no callback, the proxy writes a 0 presence flag and a null binder.
        proxy.invoke(null, null);
        // Each call arrives as transaction 2 with the one-way flag, then the message or "no data",
        // then the binder.
        assertEquals(Arrays.asList(2, IBinder.FLAG_ONEWAY, "hello", callbackBinder, 2, IBinder.FLAG_ONEWAY, "no data", null), got);
    }

    @Test
    public void proxyHandsAnUnhandledCallToTheDefaultImplOnly() throws Exception {
        List<Object> defaultGot = new ArrayList<>();
        PushInvokeProxy.instance = new AidlInvoke() {
            @Override public void invoke(DataBuffer data, AidlInvokeCallback callback) { defaultGot.add(data); }
            @Override public IBinder asBinder() { return null; }
        };
        DataBuffer data = new DataBuffer();
        // A handled transaction leaves the fallback untouched.
        new PushInvokeProxy(service(new ArrayList<>(), true)).invoke(data, null);
        assertTrue(defaultGot.isEmpty());
        // When transact returns false, the same arguments go to the static instance.
        new PushInvokeProxy(service(new ArrayList<>(), false)).invoke(data, null);
        assertEquals(Arrays.asList(data), defaultGot);

        PushInvokeProxy.instance = null;
        // With no instance set, an unhandled call returns without throwing.
        new PushInvokeProxy(service(new ArrayList<>(), false)).invoke(data, null);
    }

    @Test
    public void stubGivesTheLocalImplementationOrAProxy() {
        // A null binder gives null.
        assertNull(PushServiceStub.asInterface(null));

        PushServiceStub local = new PushServiceStub() {
            @Override public void invoke(DataBuffer data, AidlInvokeCallback callback) { }
            @Override public IBinder asBinder() { return this; }
        };
        // attachInterface ties the descriptor to this object, so asInterface finds it locally and
        // returns it unwrapped.
        local.attachInterface(local, DESCRIPTOR);
        assertSame(local, PushServiceStub.asInterface(local));

        Binder notPush = new Binder();
        // This binder answers the descriptor with an IInterface that is not a PushInvoke, so it is
        // still wrapped, as is a binder with nothing attached.
        notPush.attachInterface(() -> notPush, DESCRIPTOR);
        Binder remote = new Binder();
        for (Binder binder : Arrays.asList(notPush, remote)) {
            PushInvoke proxy = PushServiceStub.asInterface(binder);
            assertTrue(proxy instanceof PushInvokeProxy);
            assertSame(binder, proxy.asBinder());
        }
    }

    @Test
    public void deviceIdSdkRefusesBeforeInit() {
        // The static flag is saved and restored in finally, so other tests see the SDK's real
        // state.
        boolean initialized = SdkState.initialized;
        try {
            SdkState.initialized = false;
            // While the flag is false, isReady and getOuid both throw the init error.
            assertEquals("SDK Need Init First!", assertThrows(RuntimeException.class, DeviceIdSdk::isReady).getMessage());
            assertThrows(RuntimeException.class, () -> DeviceIdSdk.getOuid(RuntimeEnvironment.getApplication()));
        } finally {
            SdkState.initialized = initialized;
        }
    }
}
