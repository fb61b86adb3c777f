/*
 * View contract for receiving surrounding-area data, along with cart callbacks.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.main.model.AroundModel;

/**
 * 展示周边数据的视图
 */
public interface AroundView extends CartListener {
    void showAround(AroundModel model);
}
