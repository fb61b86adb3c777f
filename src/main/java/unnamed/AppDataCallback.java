/*
 * Turns the listener's onFinish into one callback that always receives a non-null AppData,
 * substituting a newly constructed one for null; the ResultCallback argument is ignored.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fm.openinstall.model.AppData;

public abstract class AppDataCallback implements AppDataListener {

    @Override
    public void onFinish(@Nullable AppData data, @Nullable ResultCallback callback) {
        if (data == null) {
            data = new AppData();
        }
        onAppDataReceived(data);
    }

    /**
     * 获取 OpenInstall 数据，为空时传入空的 AppData
     */
    public abstract void onAppDataReceived(@NonNull final AppData data);
}
