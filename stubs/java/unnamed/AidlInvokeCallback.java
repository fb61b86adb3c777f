// Stand-in for Asus push SDK (the AIDL callback passed with cn.asus.push.IAIDLInvoke calls, under the name the code calls): sent as a binder.
package unnamed;

import android.os.IInterface;

public interface AidlInvokeCallback extends IInterface {
}
