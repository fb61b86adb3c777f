/*
 * Presenter that fetches trade-success ads for a slot type and forwards either the list or the
 * failure's code and message to the object getPresenter returns.
 */
package unnamed;

import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import java.util.List;

/**
 * Loads the advertisements of the payment success pages (product/getAdvertisementForTradeSuccess)
 * for one slot type ("shop", "pin", "chou"). A failure shows nothing but is reported to the view.
 */
public class AdvertisementPresenter extends PresenterHolder2<AdvertisementView> {

    public AdvertisementPresenter(BaseActivity activity, AdvertisementView view) {
        super(activity, view);
    }

    public void loadAdvertisements(String type) {
        // ApiCallback.asObserver feeds both callbacks and moves them to the main thread, so the
        // view can update its widgets directly.
        HttpApi.getApiService(getActivity()).getTradeSuccessAds(type).subscribe(new ApiCallback<List<AdvertisementModel>>() {
            @Override
            public void onSuccess(List<AdvertisementModel> data) {
                getPresenter().showAdvertisements(data);
            }

            @Override
            public void onFailure(ApiResult result) {
                // The code is the server's business code, or -1 when the request itself failed.
                getPresenter().onRequestFailed(result.getCode(), result.getMessage());
            }
        }.asObserver());
    }

    /**
     * Same as loadAdvertisements.
     */
    public void requestAdvertisements(String type) {
        loadAdvertisements(type);
    }
}
