/*
 * Binds goods detail data onto the views of the goods details screen and handles the screen's
 * navigation side effects. Each method is static and stateless and takes the views it writes, so
 * callers decide which widgets are bound. Text falls back to the no_data string or the view is
 * hidden when a value is missing, and updateCartBadge reads the shared CartState counter.
 * setupBanner also installs a click handler that opens a full-screen image pager and a one-shot
 * layout listener that squares the banner.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.slidedetails.SlideDetailsLayout;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommodityDetailsLoginInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsDetailsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.BigImagePagerActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CommentListAdapter;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import glong.libs.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless collection of static binders; every view it touches is passed in by the caller.
 */
@Deprecated
public class GoodsDetailsViewHelper {

    /**
     * OPEN shows the back icon and title, locks the content pager and hides the tab strip; every
     * other status restores the opposite state.
     */
    public static void applySlideStatus(SlideDetailsLayout.Status status, GoodsDetailsActivity activity, RoundedImageView ivBack) {
        if (status == SlideDetailsLayout.Status.OPEN) {
            ivBack.setVisibility(View.VISIBLE);
            activity.vpContent.setNoScroll(true);
            activity.tvTitle.setVisibility(View.VISIBLE);
            activity.pagerSlidingTabStrip.setVisibility(View.GONE);
            Logger.debug("GoodsInfoFragment", "SlideDetailsLayout.Status.OPEN");
        } else {
            ivBack.setVisibility(View.GONE);
            activity.vpContent.setNoScroll(false);
            activity.tvTitle.setVisibility(View.GONE);
            activity.pagerSlidingTabStrip.setVisibility(View.VISIBLE);
            Logger.debug("GoodsInfoFragment", "SlideDetailsLayout.Status.ELSE");
        }
    }

    /**
     * 初始化Banner
     *
     * @param activity  上下文,对应放大模式的activity
     * @param imageUrls 详情部分的Banner的数据源
     * @param banner    需要设置的Banner控件
     */
    public static void setupBanner(final BaseActivity activity,
                                    final List<String> imageUrls,
                                    final Banner banner) {
        // A null list leaves the banner unconfigured.
        if (imageUrls == null) {
            return;
        }

        // An empty list gets one placeholder entry so the banner still shows a page; the caller's
        // list itself is changed.
        if (imageUrls.size() == 0) {
            imageUrls.add("无图");
        }
        banner.setAdapter(new GlideImageLoader()).setDatas(imageUrls).setIndicator(new com.youth.banner.indicator.CircleIndicator(banner.getContext()));
        banner.setIndicatorGravity(com.youth.banner.config.IndicatorConfig.Direction.RIGHT);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int i) {
                List<ImageModel> imageModels = new ArrayList<>();
                // The click handler reads the list at click time, not at setup time.
                if (ListUtils.isEmpty(imageUrls)) {
                    return;
                }
                // A list whose first item is the placeholder is treated as having no images, so
                // clicks open nothing.
                if (TextUtils.equals("无图", imageUrls.get(0))) {
                    return;
                }
                for (int j = 0; j < imageUrls.size(); j++) {
                    // Every image is given the same fixed 1080 by 1920 size for the big image
                    // pager, whatever its real size.
                    imageModels.add(new ImageModel(imageUrls.get(j), 1080, 1920));
                }
                BigImagePagerActivity.startWithImageModels(activity, imageModels, i);
                MobclickAgent.onEvent(activity, "4047", "轮播图点击");
            }
        });
        banner.start();
        banner.stop();
        // After the first layout the banner's height is set to its width, making it square; a
        // width of 1080 px gives a height of 1080 px.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = banner.getWidth();
                // The listener removes itself before changing layout params, so the relayout that
                // setLayoutParams triggers does not run it again.
                banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.height = w;
                banner.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 更新购物车角标数量
     *
     * @param mBadgeView 角标控件
     */
    public static void updateCartBadge(TextView mBadgeView) {
        if (mBadgeView == null) {
            return;
        }
        // The count comes from the shared CartState field: 0 hides the badge, 7 shows "7", and 150
        // shows "99+".
        if (CartState.cartCount == 0) {
            mBadgeView.setVisibility(View.GONE);
        } else if (CartState.cartCount > 99) {
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setText("99+");
        } else {
            mBadgeView.setVisibility(View.VISIBLE);
            mBadgeView.setText(String.valueOf(CartState.cartCount));
        }
    }

    public static void bindCommentSection(Context context, GenericGoodsModel goods, LinearLayout llCommentTitle, LinearLayout llCommentList, LinearLayout llNoComment, TextView tvCommentNum, CommentListAdapter commentListAdapter, View llCheckAllComments, View viewDividerCallMerchant) {
        // A null or empty comment list hides the comment title, list, "check all" entry and
        // divider.
        if (goods.getCommentList() == null || goods.getCommentList().size() == 0) {
            llCommentTitle.setVisibility(View.GONE);
            llCommentList.setVisibility(View.GONE);
            llCommentList.setVisibility(View.GONE);
            llCheckAllComments.setVisibility(View.GONE);
            viewDividerCallMerchant.setVisibility(View.GONE);
        } else {
            llNoComment.setVisibility(View.GONE);
            llCommentList.setVisibility(View.VISIBLE);
            llCommentTitle.setVisibility(View.VISIBLE);
            llCheckAllComments.setVisibility(View.VISIBLE);
            viewDividerCallMerchant.setVisibility(View.VISIBLE);
            //评论列表
            commentListAdapter.setData(goods.getCommentList());
            // The count shown is the model's comment count, not the size of the list handed to the
            // adapter.
            tvCommentNum.setText(context.getString(R.string.goods_details_comment_num, goods.getCommentCount()));//评论
        }
    }

    public static void bindStockStatus(GenericGoodsModel goods, TextView tvCutDown, TextView tvRepurchase, TextView tvSoldOut) {
        final GoodsDetailsModel product = goods.getProduct();
        // An offline product shows the delisted message even when stock remains, because status is
        // checked before the stock count.
        if (TextUtils.equals("offline", product.status)) {
            tvCutDown.setVisibility(View.GONE);
            tvRepurchase.setVisibility(View.GONE);
            tvSoldOut.setText("商品已下架");
            tvSoldOut.setVisibility(View.VISIBLE);
        } else {
            // Zero total stock shows the sold-out message and hides both purchase buttons.
            if (product.totalProductCount == 0) {
                tvCutDown.setVisibility(View.GONE);
                tvRepurchase.setVisibility(View.GONE);
                tvSoldOut.setVisibility(View.VISIBLE);
                tvSoldOut.setText("商品已售罄");
            } else {
                tvCutDown.setVisibility(View.VISIBLE);
                tvRepurchase.setVisibility(View.VISIBLE);
                tvSoldOut.setVisibility(View.GONE);
            }
        }
    }

    public static void bindNameAndDesc(GoodsDetailsModel product, TextView tvCommodityTitle, TextView tvCommodityInfo) {
        // 名称
        final String name = product.name;
        // An empty name leaves whatever text the title view already had.
        if (!StringUtils.isEmpty(name)) {
            tvCommodityTitle.setText(name);
        }
        // 描述
        final String desc = product.desc;
        if (!StringUtils.isEmpty(desc)) {
            tvCommodityInfo.setVisibility(View.VISIBLE);
            tvCommodityInfo.setText(desc);
        } else {
            tvCommodityInfo.setVisibility(View.GONE);
        }
    }

    public static void bindPostageAndSales(Context context, GenericGoodsModel goods, TextView tvMailingCost, TextView tvSales) {
        // A null goods model leaves both views untouched; a null product still lets the postage
        // line be set.
        if (goods == null) {
            return;
        }
        // 邮费, 是否免邮费
        tvMailingCost.setText(context.getString(R.string.goods_details_mail, StringUtils.format(goods.getPostageFree())));
        // 销量
        final GoodsDetailsModel comm = goods.getProduct();
        if (comm != null) {
            tvSales.setText(context.getString(R.string.goods_details_sales, comm.salesVolume));
        }
    }

    public static void bindSpecification(Context context, GoodsDetailsModel product, TextView tvVipInfo, TextView tvMarketPrice, TextView tvSpecification, TextView tvPrice, TextView tvIntroContent, TextView tvSubmitPosition) {
        if (product == null) {
            return;
        }
        // Only the first specification is displayed; a missing or empty list returns before any
        // view is changed.
        final List<ProductSpecificationModel> skuPics = product.spc;
        if (skuPics == null || skuPics.size() < 1) {
            return;
        }
        final ProductSpecificationModel productSpecificationModel = skuPics.get(0);
        // A promotion value of 0 is treated as no promotional price.
        if (productSpecificationModel.promotion != 0) {
            final String sellingPrice = productSpecificationModel.promotion + "";
            tvVipInfo.setText(PriceFormatter.formatText(sellingPrice));
        } else {
            tvVipInfo.setText(context.getString(R.string.no_data));
        }

        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//原价 删除线
        // A zero price hides the market price view; otherwise its label depends on the market
        // type.
        if (productSpecificationModel.price != 0) {
            String price = PriceFormatter.formatAmount(context, productSpecificationModel.price);
            // For "seckill" products the struck-through price is labelled as the selling price
            // instead of the market price.
            if ("seckill".equals(product.marketType)){
                tvMarketPrice.setText("售卖价："+price);
            }else {
                tvMarketPrice.setText("市场价："+ price);
            }
            // The promotional price label is only set when the view is currently hidden, so
            // existing text is kept once it is shown.
            if (tvPrice.getVisibility() == View.GONE) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText("促销价");
            }
        } else {
            tvMarketPrice.setVisibility(View.GONE);
            tvMarketPrice.setText("市场价："+context.getString(R.string.no_data));
        }
        if (!StringUtils.isEmpty(productSpecificationModel.label)) {
            tvSpecification.setText(context.getString(R.string.specification, productSpecificationModel.label));
        } else {
            tvSpecification.setText(context.getString(R.string.no_data));
        }
        // Joins brand, pack, origin and quality date with " / " separators; brand "A", pack "B",
        // origin "C" and date "D" give "A / B / C / D".
        String introBuilder = "";
        final String productBrand = product.productBrand;
        introBuilder += (StringUtils.isEmpty(productBrand)) ? "" : productBrand + " / ";
        final String pack = product.pack;
        introBuilder += (StringUtils.isEmpty(pack)) ? "" : pack + " / ";
        final String originPlace = product.originPlace;
        introBuilder += StringUtils.isEmpty(originPlace) ? "" : originPlace;
        final String qualityDate = product.qualityDate;
        introBuilder += (StringUtils.isEmpty(qualityDate)) ? "" : " / " + qualityDate;
        tvIntroContent.setText(introBuilder.trim());

        //更新配送点
        final String deliverPlace = product.deliverPlace;
        // An empty delivery place keeps the view's previous text.
        if (!StringUtils.isEmpty(deliverPlace)) {
            tvSubmitPosition.setText(deliverPlace);
        }
    }

    public static void openSmsLogin(BaseActivity activity, int type, String typeInfo, String goodsId) {
        // Packs the type, type info and goods id into a login info model, passes it as JSON with
        // mode 10 to the SMS login screen, then closes the current activity.
        CommodityDetailsLoginInfoModel loginInfo = new CommodityDetailsLoginInfoModel();
        loginInfo.setType(type);
        loginInfo.setTypeInfo(typeInfo);
        loginInfo.setGoodsId(goodsId);
        //从商品详情页面跳转到登陆，使用finish关闭页面
        String mInfo = JsonUtils.toJson(loginInfo);
        Intent intent = SmsCodeLoginActivity.createIntent(activity, 10, mInfo,false);
        activity.startActivity(intent);
        activity.finish();
    }
}
