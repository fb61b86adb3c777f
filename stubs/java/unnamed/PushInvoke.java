// Stand-in for Asus push SDK (its AIDL interface cn.asus.push.IAIDLInvoke under the name the code calls): one call into the Asus push service.
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface PushInvoke extends IInterface {

    void invoke(DataBuffer data, AidlInvokeCallback callback) throws RemoteException;
}
