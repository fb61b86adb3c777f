// Stand-in for openinstall SDK (its install-parameters listener under the name the code calls): told once the install data is known.
package unnamed;

import com.fm.openinstall.model.AppData;

public interface AppDataListener {

    void onFinish(AppData data, ResultCallback callback);
}
