/*
 * Callback interface whose two default methods chain: a screen that overrides only
 * onAdvertisementsLoaded still gets the list, and one that overrides neither ignores it.
 */
package unnamed;

import com.selsaro.wateraffairs.entity.AdvertisementModel;

import java.util.List;

/**
 * Screen fed by AdvertisementPresenter: the advertisements shown under a successful payment.
 * Screens override showAdvertisements, or onAdvertisementsLoaded (the crowdfunding page), which
 * showAdvertisements hands the list on to by default.
 */
public interface AdvertisementView extends CartListener {

    default void showAdvertisements(List<AdvertisementModel> advertisements) {
        onAdvertisementsLoaded(advertisements);
    }

    default void onAdvertisementsLoaded(List<AdvertisementModel> advertisements) {
    }
}
