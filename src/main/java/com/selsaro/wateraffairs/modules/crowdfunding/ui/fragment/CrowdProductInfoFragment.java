/*
 * Shows one crowdfunding product's detail page. setGenericGoodsInfo stores the model in goodsInfo
 * and passes it to the status, name, progress, price and parameter views, the image banner and a
 * child GoodsConfigFragment that gets the detail images. Tapping the support bar opens a spec
 * dialog. Its pay-now callback either asks the presenter to add to cart with type "chou", or, when
 * logged out, packs the choice into JSON for the login screen so that handleLoginInfo can replay
 * it later. initData must run before setGenericGoodsInfo, because it creates goodsConfigFragment
 * and the presenter.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.client.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.FScrollView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeAddToCartDialog;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeCommodityParameterDialog;
import com.selsaro.wateraffairs.modules.common.widget.slidedetails.SlideDetailsLayout;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdGoodsDetailsModel;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdProductLoginInfoModel;
import com.selsaro.wateraffairs.modules.crowdfunding.model.GenericCrowdGoodsModel;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CommitCrowdOrderActivity;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdProductDetailsActivity;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.BigImagePagerActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment.GoodsConfigFragment;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import glong.libs.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.CrowdProductDetailsPresenter;
import unnamed.JsonUtils;
import unnamed.PreOrderView;
import unnamed.PriceFormatter;
import unnamed.StringUtils;
import unnamed.LoginUtils;

/**
 * 众筹商品_首页-详情
 */
@Deprecated
public class CrowdProductInfoFragment extends BaseFragment implements PreOrderView,
        SlideDetailsLayout.OnSlideDetailsListener {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String tag2 = "GoodsInfoFragment";

    /**
     * Created in initData with this fragment as its PreOrderView; handleLoginInfo and the pay-now
     * callback use it to add the chosen spec to the cart.
     */
    CrowdProductDetailsPresenter presenter;

    /**
     * Starts as an empty model, not null, so onClickParam's unguarded this.goodsInfo.getProduct()
     * has a receiver before data arrives; setGenericGoodsInfo replaces it.
     */
    GenericCrowdGoodsModel       goodsInfo            = new GenericCrowdGoodsModel();

    @BindView(R.id.banner)
    Banner                       bannerGoodsImage;
    @BindView(R.id.sv_scroll)
    FScrollView                  svScroll;
    @BindView(R.id.fab_up_to_top)
    FloatingActionButton         fabUpToTop;

    @BindView(R.id.slideDetailsLayout)
    SlideDetailsLayout           slideDetailLayout;

    @BindView(R.id.tv_oldPrice)
    TextView                     tvOldPrice;
    @BindView(R.id.tv_newPrice)
    TextView                     tvNewPrice;
    @BindView(R.id.tv_specification)
    TextView                     tvSpecification;

    @BindView(R.id.tv_goodsName)
    TextView                     tvGoodsName;
    @BindView(R.id.tv_goodsDescribe)
    TextView                     tvGoodsDescribe;

    @BindView(R.id.progressBar_crowd_percent)
    ProgressBar                  progressBarCrowdPercent;

    @BindView(R.id.tv_crowd_status)
    TextView                     tvCrowdStatus;
    @BindView(R.id.tv_supportNum)
    TextView                     tvSupportNum;
    @BindView(R.id.tv_salesPercent)
    TextView                     tvSalesPercent;
    @BindView(R.id.tv_crowdNum)
    TextView                     tvCrowdNum;
    @BindView(R.id.tv_timeRemain)
    TextView                     tvTimeRemain;
    @BindView(R.id.tv_crowdReach)
    TextView                     tvCrowdReach;
    @BindView(R.id.tv_param)
    TextView                     tvParam;
    @BindView(R.id.tv_crowdSendGoodsTime)
    TextView                     tvCrowdSendGoodsTime;

    @BindView(R.id.ll_crowd_support)
    LinearLayout                 llCrowdSupport;
    @BindView(R.id.tv_deliver_place)
    TextView                     tvDeliverPlace;
    /**
     * Child fragment holding the detail images; it stays null until initGoodsConfigFragment runs,
     * which is why onClickFabUpSlide checks it.
     */
    GoodsConfigFragment          goodsConfigFragment;

    @BindView(R.id.tv_buy_now_title)
    TextView                     tvBuyNowTitle;
    FragmentManager              fragmentManager;
    /**
     * Created on first use in updateCrowdProgress and reused on every later refresh.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat             dateFormat;
    /**
     * Set in onAttach; onStatusChanged changes this host's pager, title and tab strip, and
     * startLoginActivity reads its product id.
     */
    CrowdProductDetailsActivity  parentActivity;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // With a null root, the layout's top-level layout params are not resolved against
        // container; the view is returned unattached.
        return inflater.inflate(R.layout.fragment_crowd_product_info, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host, so this fragment works only
        // inside CrowdProductDetailsActivity.
        parentActivity = (CrowdProductDetailsActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new CrowdProductDetailsPresenter(((CrowdProductDetailsActivity) getActivity()),
                this);
        // Draws the market price that updatePriceAndParams puts in tvOldPrice with a
        // strike-through line.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Must come before setGenericGoodsInfo, which calls setImageUrls or showNoContent on
        // goodsConfigFragment.
        initGoodsConfigFragment();
        // The back-to-top button stays hidden until the details pane reports OPEN in
        // onStatusChanged.
        fabUpToTop.hide();
        // 监听商品详情展开、关闭
        setupSlideListener();
        // Starts the outer scroll view at the top.
        svScroll.smoothScrollTo(0, 0);
    }

    /**
     * 上拉
     */
    @OnClick(R.id.tv_pullUp)
    public void onClickPullUp() {
        // Opens the slide-up details section of SlideDetailsLayout.
        slideDetailLayout.openDetails(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化轮播图
     */
    public void initBanner(final List<String> imageUrls) {
        // A null or empty list returns early and leaves the banner as it was, with no adapter or
        // images replaced.
        if ((imageUrls == null) || (imageUrls.size() == 0)) {
            return;
        }
        // 設置圖片加載器
        bannerGoodsImage.setAdapter(new GlideImageLoader());
        // 設置圖片集合
        bannerGoodsImage.setDatas(imageUrls);
        bannerGoodsImage.setIndicator(new com.youth.banner.indicator.CircleIndicator(bannerGoodsImage.getContext()));
        bannerGoodsImage.setIndicatorGravity(com.youth.banner.config.IndicatorConfig.Direction.RIGHT);
        // A click wraps every URL in an ImageModel, opens the full-screen pager at the tapped
        // position and records a Umeng analytics event.
        bannerGoodsImage.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                final List<ImageModel> images = new ArrayList<>();
                if ((imageUrls == null) || (imageUrls.size() == 0)) {
                    return;
                }
                for (int index = 0; index < imageUrls.size(); index++) {
                    // Every image gets the fixed size 1080×1920, whatever its real dimensions.
                    images.add(new ImageModel(imageUrls.get(index), 1080, 1920));
                }
                BigImagePagerActivity.startWithImageModels(getActivity(), images, position);
                MobclickAgent.onEvent(getActivity(), "4099", "轮播图点击");
            }
        });
        // Starts the banner once its adapter, data and indicator are set.
        bannerGoodsImage.start();
    }

    /**
     * 初始化商品配置碎片
     */
    public void initGoodsConfigFragment() {
        // Each call makes a new instance, and replace removes any fragment already in
        // fl_configContent, so calling it again drops the old image list.
        goodsConfigFragment = new GoodsConfigFragment();
        fragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss does not throw if the fragment state has already been saved, but
        // the transaction can then be lost when state is restored.
        fragmentManager
                .beginTransaction()
                .replace(R.id.fl_configContent, goodsConfigFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 设置众筹商品信息
     */
    public void setGenericGoodsInfo(GenericCrowdGoodsModel data) {
        // Null data is logged and ignored, so the views and goodsInfo keep their previous content.
        if (data == null) {
            Logger.error(tag2, "setGenericGoodsInfo data is null");
            return;
        }
        this.goodsInfo = data;
        // updateAllViews returns without changes when the model has no product; the banner and
        // detail-image steps below still run.
        this.updateAllViews();

        //设置产品轮播图
        this.initBanner(this.goodsInfo.getProduct().getFileUrl());

        //设置产品详情图
        if ((goodsInfo != null)
                && (goodsInfo.getProduct() != null)
                && (goodsInfo.getProduct().getGoodsDetailImages() != null)) {
            // Detail images go to the child fragment; when the product or its image list is
            // missing, the child shows its empty state instead.
            Logger.debug(tag2, "setGenericGoodsInfo set goodsDetailImages");
            goodsConfigFragment.setImageUrls(goodsInfo.getProduct().getGoodsDetailImages());
        } else {
            goodsConfigFragment.showNoContent();
        }
    }

    /**
     * 更新众筹进度信息
     */
    @SuppressLint("StringFormatMatches")
    private void updateCrowdProgress(CrowdGoodsDetailsModel goodsInfo) {
        //支持者number
        tvSupportNum.setText(getActivity().getString(
                R.string.activity_crowd_goods_supporter_number, goodsInfo.getSupportNumber()));

        //支持百分比
        String percent = goodsInfo.getSupportRate();
        // percent is used twice: shown as-is in the label, then parsed below for the progress bar.
        tvSalesPercent.setText(getActivity()
                .getString(R.string.activity_crowd_goods_support_percent, percent));

        //已销售数量
        tvCrowdNum.setText(getActivity().getString(
                R.string.activity_crowd_goods_support_sales_number, goodsInfo.getSalesVolume()));

        //剩余时间
        long time = goodsInfo.getRemainingTime();
        // Zero remaining time hides the label instead of showing a count.
        if (0 == time) {
            tvTimeRemain.setVisibility(View.GONE);
        } else {
            // Time is in milliseconds, 86,400,000 per day. Example: 90,000,000 gives 1, so "剩余1天"
            // (1 day left).
            final int dayNumber = (int) (time / (24 * 3600 * 1000));
            if (dayNumber >= 1) {
                tvTimeRemain.setText("剩余" + dayNumber + "天");
            } else {
                // Example: 7,200,000 ms gives 0 days and 2 hours, so "剩余2小时" (2 hours left).
                // Anything under 3,600,000, including a negative value, gives "即将结束" (ending
                // soon).
                final int hourNumber = (int) (time / (3600 * 1000));
                if (hourNumber < 1) {
                    tvTimeRemain.setText("即将结束");
                } else {
                    tvTimeRemain.setText("剩余" + hourNumber + "小时");
                }
            }
        }

        // Expects the rate to be an integer followed by exactly one character. Example: "85%"
        // loses its last character to give 85.
        Integer percentNum = Integer.valueOf(percent
                .substring(0, (percent.length()) - 1));
        // Values of 100 or more are capped at 100. Example: "150%" sets progress 100.
        if (percentNum < 100) {
            // 设置支持百分比数值
            progressBarCrowdPercent.setProgress(percentNum);
        } else {
            progressBarCrowdPercent.setProgress(100);
        }

        long data = goodsInfo.getEndDate();
        if (dateFormat == null) {
            // Year-month-day pattern using Chinese date characters, in the default locale and time
            // zone.
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        }
        // The long is boxed; DateFormat.format(Object) reads a Number as epoch milliseconds.
        String date = dateFormat.format(data);
        int number = goodsInfo.getTargetNumber();
        tvCrowdReach.setText(getActivity().getString(
                R.string.fragment_crowd_product_info_supporter_reach, date, number));

        // Number of days until shipping, shown in the "will send" string.
        int day_sendGoods = goodsInfo.getSendDay();
        tvCrowdSendGoodsTime.setText(getActivity().getString(
                R.string.fragment_crowd_product_info_deadline_will_send, day_sendGoods));
    }

    /**
     * 更新产品全部界面
     */
    private void updateAllViews() {
        // The local shadows the field. A model without a product makes the whole refresh a no-op,
        // so no view is cleared.
        CrowdGoodsDetailsModel goodsInfo = this.goodsInfo.getProduct();
        if (goodsInfo == null) {
            return;
        }
        //更新目前的众筹状态
        updateStatusView(goodsInfo);

        //更新标题和描述信息
        updateNameAndDesc(goodsInfo);

        //更新众筹进度信息
        updateCrowdProgress(goodsInfo);

        //更新配置信息
        updatePriceAndParams(goodsInfo);
    }

    /**
     * 实时更新众筹状态
     */
    private void updateStatusView(CrowdGoodsDetailsModel goodsInfo) {
        // The branches are checked in order. "offline" status wins over stock, and zero stock wins
        // over "choudone"/"choufail". Example: status "offline" with stock 5 shows the offline
        // label. Only the final else enables the support bar.
        String goods_status = goodsInfo.getStatus();
        String status_crowdGoods = goodsInfo.getChouStatus();
        int allSpecGoodsStock = goodsInfo.getTotalProductCount();
        if (TextUtils.equals("offline", goods_status)) {
            String offLineStatus = getActivity().getString(
                    R.string.crowd_status_off_line);
            tvCrowdStatus.setText("");
            // Every disabled branch also sets the same disabled background and setEnabled(false)
            // on the support bar.
            tvCrowdStatus.setTextColor(getResources().getColor(R.color.white));
            llCrowdSupport.setBackgroundResource(R.color.btn_unenbledColor);
            llCrowdSupport.setEnabled(false);
            tvBuyNowTitle.setText(offLineStatus);
        } else if (allSpecGoodsStock == 0) {
            String saleOutStatusStr = getActivity().getString(
                    R.string.crowd_status_sale_out_title);
            tvCrowdStatus.setText("");
            tvCrowdStatus.setTextColor(getResources().getColor(R.color.white));
            llCrowdSupport.setBackgroundResource(R.color.btn_unenbledColor);
            llCrowdSupport.setEnabled(false);
            tvBuyNowTitle.setText(saleOutStatusStr);
        } else if (TextUtils.equals("choudone", status_crowdGoods)) {
            String crowd_ok = getActivity().getString(
                    R.string.crowd_status_crowd_ok_title);
            String crowd_end = getActivity().getString(
                    R.string.crowd_status_btn_title_ended);
            tvCrowdStatus.setText(crowd_ok);
            tvCrowdStatus.setTextColor(getResources().getColor(R.color.white));
            llCrowdSupport.setBackgroundResource(R.color.btn_unenbledColor);
            llCrowdSupport.setEnabled(false);
            tvBuyNowTitle.setText(crowd_end);
        } else if (TextUtils.equals("choufail", status_crowdGoods)) {
            String crowd_fail = getActivity().getString(
                    R.string.crowd_status_crowd_fail_title);
            String crowd_btn_fail = getActivity().getString(
                    R.string.crowd_status_btn_title_fail);
            // The failed state is the only one whose status text uses the disabled color instead
            // of white.
            tvCrowdStatus
                    .setTextColor(getResources().getColor(R.color.btn_unenbledColor));
            tvCrowdStatus.setText(crowd_fail);
            llCrowdSupport.setBackgroundResource(R.color.btn_unenbledColor);
            llCrowdSupport.setEnabled(false);
            tvBuyNowTitle.setText(crowd_btn_fail);
        } else {
            String btnStatusStr = getActivity().getString(R.string.crowd_status_title);
            String buyBtnStatusStr = getActivity().getString(
                    R.string.crowd_status_btn_title);
            tvCrowdStatus.setText(btnStatusStr);
            tvCrowdStatus.setTextColor(getResources().getColor(R.color.white));
            llCrowdSupport.setBackgroundResource(R.color.white);
            llCrowdSupport.setEnabled(true);
            tvBuyNowTitle.setText(buyBtnStatusStr);
        }
    }

    /**
     * 更新名字和描述信息
     */
    private void updateNameAndDesc(CrowdGoodsDetailsModel goodsInfo) {
        // An empty name leaves the previous title text in place, while an empty description hides
        // its view.
        String pname = goodsInfo.getName();
        if (!StringUtils.isEmpty(pname)) {
            tvGoodsName.setText(pname);
        }

        String desc = goodsInfo.getDesc();
        if (!StringUtils.isEmpty(desc)) {
            tvGoodsDescribe.setVisibility(View.VISIBLE);
            tvGoodsDescribe.setText(desc);
        } else {
            tvGoodsDescribe.setVisibility(View.GONE);
        }
    }

    /**
     * 更新产品价格和参数
     */
    private void updatePriceAndParams(CrowdGoodsDetailsModel goodsInfo) {
        // Without specs, none of the price, spec, parameter or delivery views change.
        if ((goodsInfo.getSpec() == null)
                || (goodsInfo.getSpec().size() < 1)) {
            return;
        }
        //更新原价
        ProductSpecificationModel spec = goodsInfo.getSpec().get(0);
        // Picks the first spec whose amount is non-zero, falling back to index 0 when all are
        // zero. Example: amounts [0, 3, 5] select index 1.
        for (int specNum = 0; specNum < goodsInfo.getSpec().size(); specNum++) {
            ProductSpecificationModel specModel = goodsInfo.getSpec().get(specNum);
            if (specModel.amount != 0) {
                spec = specModel;
                break;
            }
        }
        // promotion is shown as the main price and price as the struck-through market price.
        double oldPrice = spec.promotion;
        double nowPrice = spec.price;
        String price;
        // A zero promotion shows the no_text placeholder instead of a price.
        if (oldPrice != 0) {
            price = String.valueOf(oldPrice);
            tvNewPrice.setText(PriceFormatter.formatPrice(price));
        } else {
            tvNewPrice.setText(getString(R.string.no_text));
        }
        //更新产品现价
        if (nowPrice != 0) {
            // A zero price hides the market price line; this method never makes it visible again.
            tvOldPrice.setText("市场价：" + PriceFormatter.formatMarketPrice(getActivity(), nowPrice));
        } else {
            tvOldPrice.setVisibility(View.GONE);
        }

        //产品所选择的规格
        if (!StringUtils.isEmpty(spec.label)) {
            // Shows the chosen spec's label, or the placeholder when it is empty.
            tvSpecification.setText(getString(R.string.spec_current, spec.label));
        } else {
            tvSpecification.setText(getString(R.string.no_text));
        }

        //更新产品参数
        String brand = goodsInfo.getProductBrand();
        // Missing parts become "" so the joined line never shows "null".
        if (StringUtils.isEmpty(brand)) {
            brand = "";
        }
        String pack = goodsInfo.getPack();
        if (StringUtils.isEmpty(pack)) {
            pack = "";
        }
        String originPlace = goodsInfo.getOriginPlace();
        if (StringUtils.isEmpty(originPlace)) {
            originPlace = "";
        }
        String quality = goodsInfo.getQualityDate();
        if (StringUtils.isEmpty(quality)) {
            quality = "";
        }
        // The separators stay even when parts are empty. Example: brand "A" with the rest empty
        // gives "A" followed by three spaces.
        String param = brand + " " + pack + " " + originPlace + " " + quality;
        tvParam.setText(param);

        //更新发货地
        String deliverPlace = goodsInfo.getDeliverPlace();
        // An empty delivery place leaves whatever text the view already has.
        if (!StringUtils.isEmpty(deliverPlace)) {
            tvDeliverPlace.setText(deliverPlace);
        }
    }

    /**
     * 从用户登录界面返回的数据
     */
    public void handleLoginInfo(String typeInfo) {
        // typeInfo is the JSON that startLoginActivity sent to the login screen; empty input does
        // nothing.
        if (StringUtils.isEmpty(typeInfo)) {
            return;
        }
        CrowdProductLoginInfoModel info = new Gson().fromJson(typeInfo,
                CrowdProductLoginInfoModel.class);
        // Only type 1, the pay-now flow, is replayed; type 2 from onClickService falls through
        // with no action.
        switch (info.getType()) {
            case 1:
                // The payload is "specId,number" as built in onPayNow, so the second field is the
                // quantity. Example: "123,2" calls addToCart("123", 2, "chou").
                final String[] typeInfos = info.getTypeInfo().split(",");
                String productSpecId = typeInfos[0];
                int specPos = Integer.parseInt(typeInfos[1]);
                presenter.addToCart(productSpecId, specPos, "chou");
                break;
        }
    }

    /**
     * 打开登录界面
     */
    private void startLoginActivity(int loginType, String typeInfo) {
        // Packs the login type, payload and host product id into the JSON extra the login screen
        // receives.
        CrowdProductLoginInfoModel info = new CrowdProductLoginInfoModel();
        info.setType(loginType);
        info.setTypeInfo(typeInfo);
        info.setGoodsId(parentActivity.getProductId());
        this.getActivity().startActivity(
                SmsCodeLoginActivity.createIntent(this.getActivity(), 12,
                        JsonUtils.toJson(info), false));
        // Finishes the host, so the pending action survives only in the JSON passed to the login
        // screen.
        this.getActivity().finish();
    }

    /**
     * Static entry point used by the dialog callback to start login for a given fragment.
     */
    public static void startLoginForFragment(CrowdProductInfoFragment fragment, int type,
            String data) {
        fragment.startLoginActivity(type, data);
    }

    /**
     * 立即支持
     */
    @OnClick(R.id.ll_crowd_support)
    public void onClickCrowdSupport() {
        // Without a product or at least one spec there is nothing to offer, so the click is
        // ignored.
        if ((goodsInfo == null) || (goodsInfo.getProduct() == null)) {
            return;
        }
        List<ProductSpecificationModel> specList = goodsInfo.getProduct()
                .getSpec();
        if ((specList == null) || (specList.size() == 0)) {
            return;
        }
        List<String> imgList = goodsInfo.getProduct().getFileUrl();
        String imageUrl;
        // The first banner image becomes the dialog thumbnail, or "" when there are no images.
        if ((imgList == null) || (imgList.size() == 0)) {
            imageUrl = "";
        } else {
            imageUrl = imgList.get(0);
        }
        MobclickAgent.onEvent(getActivity(), "4097", "立即支持");
        // Of the four callbacks, only onPayNow acts; the others are empty.
        ShopLifeAddToCartDialog.showDialog(getActivity(), specList, imageUrl, "chou",
                new ShopLifeAddToCartDialog.AddToCartCallback() {
                    @Override
                    public void onSpecificationSelected(ProductSpecificationModel model, int number) {
                    }

                    @Override
                    public void onAddToCart2(ProductSpecificationModel model, int number) {
                    }

                    @Override
                    public void onPayNow(ProductSpecificationModel model, int number) {
                        // A null model is treated as too few crowdfunding shares left, as the
                        // toast says.
                        if (model == null) {
                            showToast("众筹剩余份额不足");
                            return;
                        }
                        String productSpecId = model.id;
                        boolean isLogin = LoginUtils.isLoggedIn(getActivity());
                        if (!isLogin) {
                            showToast("请先登录！");
                            // Encodes the choice as "specId,number" for handleLoginInfo to split
                            // after login.
                            String data = productSpecId + "," + number;
                            startLoginForFragment(CrowdProductInfoFragment.this,
                                    1, data);

                        } else {
                            // When logged in, the cart call goes straight to the presenter.
                            presenter.addToCart(productSpecId + "", number, "chou");
                        }
                    }

                    @Override
                    public void onPayNowSecond(ProductSpecificationModel model, int number) {
                    }
                }, 0, 0);
    }

    /**
     * 详细参数配置
     */
    @OnClick(2131297095)
    public void onClickParam() {
        // Reads the field without a null check; the default empty goodsInfo gives it a receiver
        // before data is set.
        CrowdGoodsDetailsModel goodsInfo = this.goodsInfo.getProduct();
        if (goodsInfo == null) {
            return;
        }
        String brand = goodsInfo.getProductBrand();
        String pack = goodsInfo.getPack();
        String originPlace = goodsInfo.getOriginPlace();
        String qualityDate = goodsInfo.getQualityDate();
        // Passes the raw values, with no "" substitution as in updatePriceAndParams.
        ShopLifeCommodityParameterDialog.create(getActivity()).setParameters(
                brand,
                pack,
                originPlace,
                qualityDate);
    }

    /**
     * 向上滑动回到顶部
     */
    @OnClick(R.id.fab_up_to_top)
    public void onClickFabUpSlide() {
        // Resets all three scroll states: the outer scroll view, the details pane and the child
        // fragment's list.
        svScroll.smoothScrollTo(0, 0);
        slideDetailLayout.closeDetails(true);
        if (goodsConfigFragment != null) {
            goodsConfigFragment.scrollToTop();
        }

    }

    /**
     * 客服点击
     */
    @OnClick(R.id.ll_customer_service)
    public void onClickService() {
        // When logged in, the tap only records an analytics event.
        if (LoginUtils.isLoggedIn(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "4098", "客服");
        } else if (!LoginUtils.isLoggedIn(getActivity())) {
            showToast("请先登录！");
            // Type 2 with an empty payload starts login; handleLoginInfo has no case for it.
            startLoginActivity(2, "");
        }
    }

    private void setupSlideListener() {
        slideDetailLayout.setOnSlideDetailsListener(this);
    }

    @Override
    public void onStatusChanged(SlideDetailsLayout.Status status) {
        // Any status other than OPEN takes the else branch.
        if (status == SlideDetailsLayout.Status.OPEN) {
            // While the details are open, the host's pager is locked and the tab strip is swapped
            // for the title; the else branch undoes both.
            fabUpToTop.show();
            // 禁用外层ViewPager
            parentActivity.vpContent.setNoScroll(true);
            parentActivity.tvTitle.setVisibility(View.VISIBLE);
            parentActivity.pagerSlidingTabStrip.setVisibility(View.GONE);
            Logger.debug(tag2, "SlideDetailsLayout.Status.OPEN");
        } else {
            fabUpToTop.hide();
            // 启用外层ViewPager
            parentActivity.vpContent.setNoScroll(false);
            parentActivity.tvTitle.setVisibility(View.GONE);
            parentActivity.pagerSlidingTabStrip.setVisibility(View.VISIBLE);
            Logger.debug(tag2, "SlideDetailsLayout.Status.CLOSE");
        }
    }

    @Override
    public void showPreOrder(PreOrderInfoModel info) {
        // The pre-order info travels as JSON under the "InitData" extra, so
        // CommitCrowdOrderActivity must read that key.
        Intent intent = new Intent(getActivity(), CommitCrowdOrderActivity.class);
        Gson myGson = new Gson();
        intent.putExtra("InitData", myGson.toJson(info));
        getActivity().startActivity(intent);
    }
}
