/*
 * Maps an advertisement or banner model to the screen it should open, choosing the target by the
 * model's numeric type (1 to 9) and pulling the product ids, title, market id, activity id or
 * content URL that the target needs. openAdvertisement and openBanner launch through each target's
 * own start helpers from the current activity. openAdvertisementWithBackStack builds the same
 * kinds of intents and hands them to startWithHomeBackStack, which opens the home page underneath
 * them in a new task. An empty pageFrom is replaced by "shop" in all three entry points before
 * dispatch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.selsaro.wateraffairs.modules.main.ui.WebActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeOperateDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;

public class AdvertisementJumper {

    /**
     * Opens the target for an advertisement model; the model's slideId is checked before its type,
     * so a slide id of 1 always wins.
     */
    public static void openAdvertisement(Activity activity, AdvertisementModel advertisementModel, String pageFrom, String service_origin) {
        // Defaulting happens before the null check, so it has no effect when the model is null.
        if (StringUtils.isEmpty(pageFrom)) {
            pageFrom = "shop";
        }

        // A null model opens nothing and returns silently.
        if (advertisementModel == null) {
            return;
        }

        int type = advertisementModel.getType();
        String productIdList = advertisementModel.getProductIdList();
        String title = advertisementModel.getTitle();
        // For slide id 1 the title is used as the page address, with userId and userPhone query
        // parameters taken from the login helpers appended to it, and it is shown through
        // ProtocolActivity in mode 4.
        if (advertisementModel.getSlideId() == 1) {
            ProtocolActivity.start(activity, 4, title + "?userId=" + LoginUtils.getUserId2(activity) + "&userPhone=" + LoginUtils.getAccount2(activity), null);
        } else {
            // Type values outside 1 to 9 fall through every case and open nothing.
            switch (type) {
                case 1:
                    // The last argument is false here and true in openAdvertisementWithBackStack,
                    // which starts the returned intent itself.
                    ShopLifeCommodityDetailActivity.createIntent(activity, pageFrom, productIdList, null, false);
                    break;
                case 2:
                    ShopLifeCommodityListActivity.createParamsIntent(activity, title, pageFrom, productIdList, null, false);
                    break;
                case 3:
                    ShopLifeCommodityListActivity.createMarketIntent(activity, title, pageFrom, null, advertisementModel.getMarketId(), null, null, false);
                    break;
                case 4:
                    ProtocolActivity.start(activity, 4, advertisementModel.getContenUrl(), null);
                    break;
                case 5:
                    ShopLifeOperateDetailActivity.newIntent(activity, title, advertisementModel.getActivityID(), null, false);
                    break;
                case 6:
                    // Type 6 ignores the model's fields and always opens the full shop commodity
                    // list with the "shop" origin.
                    ShopLifeCommodityListActivity.createShopIntent(activity, activity.getString(R.string.shop_all_commodity), "shop", null, false);
                    break;
                case 7:
                    // The product id list is passed as the article identifier, and the returned
                    // intent is started here.
                    activity.startActivity(AnnouncementArticleDetailsActivity.createIntent(activity, advertisementModel.getProductIdList(), null));
                    break;
                case 8:         //Banner跳转活动的功能
                    // The caller's service_origin is forwarded unchanged.
                    ShopLifeActivity.start(activity, service_origin);
                    break;
                case 9:
                    WebActivity.openUrl(activity, advertisementModel.getContenUrl());
                    break;
            }

        }
    }

    /**
     * Same type-to-screen mapping as openAdvertisement, but for a banner list model and without
     * the slide id check.
     */
    public static void openBanner(Activity activity, BannerListModel advertisementModel, String pageFrom, String service_origin) {
        if (StringUtils.isEmpty(pageFrom)) {
            pageFrom = "shop";
        }
        // There is no null guard on the model here, so callers must pass a non-null banner.
        int type = advertisementModel.getType();
        String title = advertisementModel.getTitle();
        String productIdList = advertisementModel.getProductIdList();
        switch (type) {
            case 1:
                ShopLifeCommodityDetailActivity.createIntent(activity, pageFrom, productIdList, null, false);
                break;
            case 2:
                ShopLifeCommodityListActivity.createParamsIntent(activity, title, pageFrom, productIdList, null, false);
                break;
            case 3:
                ShopLifeCommodityListActivity.createMarketIntent(activity, title, pageFrom, null, advertisementModel.getMarketId(), null, null, false);
                break;
            case 4:
                ProtocolActivity.start(activity, 4, advertisementModel.getContenUrl(), null);
                break;
            case 5:
                ShopLifeOperateDetailActivity.newIntent(activity, title, advertisementModel.getActivityID(), null, false);
                break;
            case 6:
                ShopLifeCommodityListActivity.createShopIntent(activity, activity.getString(R.string.shop_all_commodity), "shop", null, false);
                break;
            case 7:
                activity.startActivity(AnnouncementArticleDetailsActivity.createIntent(activity, advertisementModel.getProductIdList(), null));
                break;
            case 8:         //Banner跳转活动的功能
                ShopLifeActivity.start(activity, service_origin);
                break;
            case 9:
                WebActivity.openUrl(activity, advertisementModel.getContenUrl());
                break;
        }
    }

    /**
     * Builds the intent for each type with a true last flag and starts it on top of the home page,
     * so pressing back from the target lands on the home screen.
     */
    public static void openAdvertisementWithBackStack(Activity activity, AdvertisementModel advertisementModel, String pageFrom) {
        if (StringUtils.isEmpty(pageFrom)) {
            pageFrom = "shop";
        }
        // The model is dereferenced without a null check.
        int type = advertisementModel.getType();
        String productIdList = advertisementModel.getProductIdList();
        String title = advertisementModel.getTitle();
        switch (type) {
            case 1:
                startWithHomeBackStack(activity, ShopLifeCommodityDetailActivity.createIntent(activity, pageFrom, productIdList, null, true));
                break;
            case 2:
                startWithHomeBackStack(activity, ShopLifeCommodityListActivity.createParamsIntent(activity, title, pageFrom, productIdList, null, true));
                break;
            case 3:
                startWithHomeBackStack(activity, ShopLifeCommodityListActivity.createMarketIntent(activity, title, pageFrom, null, advertisementModel.getMarketId(), null, null, true));
                break;
            case 4:
                startWithHomeBackStack(activity, ProtocolActivity.newIntent(activity, 4, advertisementModel.getContenUrl(), null));
                break;
            case 5:
                startWithHomeBackStack(activity, ShopLifeOperateDetailActivity.newIntent(activity, title, advertisementModel.getActivityID(), null, true));
                break;
            case 6:
                startWithHomeBackStack(activity, ShopLifeCommodityListActivity.createShopIntent(activity, activity.getString(R.string.shop_all_commodity), "shop", null, true));
                break;
            case 7:
                startWithHomeBackStack(activity, AnnouncementArticleDetailsActivity.createIntent(activity, advertisementModel.getProductIdList(), null));
                break;
            case 8:
                // Type 8 uses a fixed origin label rather than a caller-supplied one.
                startWithHomeBackStack(activity, ShopLifeActivity.createIntent(activity, "APP广告页"));
                break;
            case 9:
                startWithHomeBackStack(activity, WebActivity.createUrlIntent(activity, advertisementModel.getContenUrl()));
                break;
        }

    }

    /**
     * Starts the home page and the given intent together; the array order puts home at the bottom
     * of the stack and the target on top.
     */
    public static void startWithHomeBackStack(Context context, Intent intent) {
        final Intent homeIntent = new Intent(context, HomePageActivity.class);
        final Intent[] array = new Intent[]{homeIntent, intent};
        // The flag goes on the first intent of the array, so a context that is not an activity can
        // still start the pair as a new task.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivities(array);
    }
}
