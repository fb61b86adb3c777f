/*
 * Client-side Binder proxy that sends an invoke request to a remote push service as a one-way
 * transaction. The parcel carries the interface token, then a presence flag with the serialised
 * DataBuffer, then the callback's binder or null.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class PushInvokeProxy implements AidlInvoke {

    public static AidlInvoke instance;
    public IBinder binder;

    public PushInvokeProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
    @Override
    public final void invoke(DataBuffer data, AidlInvokeCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            if (data != null) {
                // The 1 or 0 flag tells the receiver whether a DataBuffer follows.
                parcel.writeInt(1);
                data.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // 2: transaction code of invoke
            if (!binder.transact(2, parcel, null, IBinder.FLAG_ONEWAY)) {
                // If the transaction fails and PushServiceStub has a default implementation, the
                // call goes to that implementation instead.
                if (PushServiceStub.getDefaultImpl() != null) {
                    PushServiceStub.getDefaultImpl().invoke(data, callback);
                    return;
                }
            }
        } finally {
            // The parcel is recycled on every path, including the early return.
            parcel.recycle();
        }
    }
}
