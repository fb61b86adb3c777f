/*
 * Binder base that turns an IBinder into a PushInvoke. A null binder yields null, and a local
 * object registered under the fixed descriptor is returned as it is. Any other binder is wrapped
 * in a PushInvokeProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class PushServiceStub extends Binder implements PushInvoke {

    public static PushInvoke asInterface(IBinder obj) {
        if (obj == null) return null;
        // A same-process binder answers queryLocalInterface, so calls skip proxy marshalling.
        IInterface iInterface = obj.queryLocalInterface("cn.asus.push.IAIDLInvoke");
        if (iInterface != null && iInterface instanceof PushInvoke) {
            return (PushInvoke) iInterface;
        }
        return new PushInvokeProxy(obj);
    }

    public static PushInvoke getDefaultImpl() {
        return PushInvokeProxy.instance;
    }

}
