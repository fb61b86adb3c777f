// Stand-in for Asus push SDK: the parcel payload sent to the Asus push service over its AIDL (cn.asus.push.IAIDLInvoke); carries a Bundle here.
package cn.asus.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {

    public Bundle body = new Bundle();

    public DataBuffer() {}

    protected DataBuffer(Parcel in) {
        Bundle read = in.readBundle(DataBuffer.class.getClassLoader());
        body = read != null ? read : new Bundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataBuffer> CREATOR = new Creator<DataBuffer>() {
        @Override
        public DataBuffer createFromParcel(Parcel in) {
            return new DataBuffer(in);
        }

        @Override
        public DataBuffer[] newArray(int size) {
            return new DataBuffer[size];
        }
    };
}
