/*
 * Callbacks of ShopLifeMinePresenter.refreshData, which calls onRequestFinished before
 * onPersonalInfoLoaded or the failure callback.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.mine.model.PersonalCenterInfoModel;

/**
 * The shop's "mine" tab, as its presenter sees it.
 */
public interface ShopLifeMineView extends CartListener {

    void onPersonalInfoLoaded(PersonalCenterInfoModel centerInfoModel);

    void onRequestFinished();
}
