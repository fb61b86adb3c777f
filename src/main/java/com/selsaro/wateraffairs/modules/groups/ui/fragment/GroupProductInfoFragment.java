/*
 * Shows a group-buy product's detail page and starts its three purchase flows. setGoodsInfo takes
 * a GroupGoodsModel, keeps it in goodsModel and fills the banner, name, prices, stock status,
 * ongoing-group list, comments and the child detail fragment; the click handlers read the same
 * goodsModel later. Each purchase path checks login, sums stock with sumSpecCounts, opens
 * ChooseGroupSpecDialog, records groupType and calls groupPresenter.submitGroupOrder; the
 * presenter answers through showPreOrderInfo, which forwards the result and groupType to
 * CommitGroupOrderActivity. initData must run before setGoodsInfo, because it creates the
 * presenter, both list adapters and the child fragment that binding writes to.
 */
package com.selsaro.wateraffairs.modules.groups.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.client.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.FScrollView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ChooseGroupSpecDialog;
import com.selsaro.wateraffairs.modules.common.widget.dialog.GroupListDialog;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeCommodityParameterDialog;
import com.selsaro.wateraffairs.modules.common.widget.slidedetails.SlideDetailsLayout;
import com.selsaro.wateraffairs.modules.groups.model.GroupDetailGoodsModel;
import com.selsaro.wateraffairs.modules.groups.model.GroupGoodsModel;
import com.selsaro.wateraffairs.modules.groups.model.GroupSpecificationModel;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.selsaro.wateraffairs.modules.groups.ui.CommitGroupOrderActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.adapter.GroupDetailsGroupingListAdapter;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommodityDetailsLoginInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.BigImagePagerActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityCommentListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CommentListAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment.GoodsConfigFragment;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupPresenter;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.PreOrderInfoView;
import unnamed.PriceFormatter;
import unnamed.ShareCallbackHelper;
import unnamed.ShareHelper;
import unnamed.StringUtils;
import unnamed.LoginUtils;
import unnamed.ImagePreviewDialog;

/**
 * 商品图文详情信息Fragment
 */
@Deprecated
public class GroupProductInfoFragment extends BaseFragment implements SlideDetailsLayout.OnSlideDetailsListener, PreOrderInfoView {

    /**
     * Tag for the Logger.debug calls in setGoodsInfo and onSlideStatusChanged.
     */
    public final String logTag = "GoodsInfoFragment";

    @BindView(R.id.banner)
    public Banner bannerGoodsImage;

    @BindView(R.id.tv_goods_name)
    public TextView tvGoodsName;

    @BindView(R.id.tv_goods_describe)
    public TextView tvGoodsDescribe;

    @BindView(R.id.iv_goodDetail_parameter)
    public TextView tvParam;//商品参数

    @BindView(R.id.recycler_comment_list)
    public RecyclerView recyclerCommentList;

    @BindView(R.id.recycler_grouping_list)
    public RecyclerView recyclerGroupingList;

    @BindView(R.id.tv_comment_count)
    public TextView tvCommentCount;

    @BindView(R.id.iv_slide_detail)
    public SlideDetailsLayout slideDetailLayout;

    @BindView(R.id.ll_empty_fine_comment)
    public LinearLayout llEmptyComment;

    @BindView(R.id.ll_fine_comment)
    public LinearLayout llFineComment;

    @BindView(R.id.ll_comment_view)
    public LinearLayout llCommentView;

    @BindView(R.id.view_good_detail_comment)
    public View viewComment;

    @BindView(R.id.view_good_detail_comment_divider2)
    public View viewComment2;

    @BindView(R.id.line_grouping)
    public TextView mLineGrouping;

    @BindView(R.id.ll_grouping_list_title)
    public LinearLayout llGroupingTitle;

    @BindView(R.id.ll_grouping_list_parent_view)
    public LinearLayout llGroupingParentView;

    @BindView(R.id.view_good_detail_comment_divided)
    public View lineGoodDetailComment;

    /**
     * Set in createContentView to the inflater that built this fragment's layout.
     */
    public LayoutInflater layoutInflater;

    @BindView(R.id.fab_up_to_top)
    public FloatingActionButton fabUpToTop;

    @BindView(R.id.sv_scroll)
    public FScrollView svScroll;

    /**
     * 发起拼单按钮view
     */

    @BindView(R.id.ll_start_group)
    public LinearLayout llStartGroup;

    /**
     * 只有单购按钮view
     */
    @BindView(R.id.ll_pure_buy)
    public LinearLayout llPureBuy;

    /**
     * 商品配置fragment
     */
    public GoodsConfigFragment goodsConfigFragment;
    /**
     * Created in initCommentList; bindComments later swaps its data for the model's comment list.
     */
    public CommentListAdapter commentListAdapter;//评论列表数据适配器
    /**
     * Created in initGroupingList; bindGrouping gives it at most two groups, and its onJoin
     * callback decides between sharing and joining.
     */
    public GroupDetailsGroupingListAdapter groupingListAdapter;//拼单列表数据适配器

    @BindView(R.id.tv_new_price)
    public TextView tvNewPrice;//拼单购价格

    /**
     * 立即购买价格
     */
    @BindView(R.id.tv_buy_now_price)
    public TextView tvBuyNowPrice;

    @BindView(R.id.tv_pure_buy_price)
    public TextView tvPureBuyPrice;//单独购买价格

    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;

    @BindView(R.id.tv_sales_num)
    public TextView tvSalesNum;

    @BindView(R.id.tv_specification)
    public TextView tvSpecification;

    @BindView(R.id.tv_deliver_place)
    public TextView tvDeliverPlace;

    @BindView(R.id.tv_groups_display_count)
    public TextView tvGroupingCount;//多少人正在拼单，座位显示控件

    @BindView(R.id.tv_soldout_offline)
    public TextView tvSoldoutOrOfflineView;//售罄或下架提示控件

    /**
     * 商品图文详情Fragment管理器
     */
    public FragmentManager fragmentManager;
    /**
     * 以下三个数字的值为当前规格的库存值，是该界面多个电方通用的值
     * <p>
     * 商品的团购库存值
     * 商品的单独购买库存值
     * 商品的参与拼单库存值
     */
    public int createGroupCount;

    /**
     * Sum of every spec's single-purchase stock; onClickBuyNow only opens the spec dialog when it
     * is above zero.
     */
    public int singleCount;

    /**
     * Sum of every spec's join-group stock; showPartakeSpecDialog needs it above zero, and
     * onClickBuyNow uses it to choose which out-of-stock hint to show.
     */
    public int partakeGroupCount;
    /**
     * 当前详情界面点击所属的父Activity
     */
    public GroupProductDetailsActivity productDetailsActivity;
    /**
     * 为该界面创建的实例管理器
     */
    public GroupPresenter groupPresenter;
    /**
     * 当前拼单请求接口分为 发起拼单（createGroup）,参加拼单（partakeGroup）,独自购买(single)
     */
    public String groupType;


    /**
     * Empty list given to the comment adapter at start-up, so the list draws nothing until
     * bindComments supplies real data.
     */
    public List<CommentItemModel> commentList = new ArrayList<>();

    /**
     * Full copy of the ongoing groups. bindGrouping refills it in place, and
     * onClickShowGroupingList hands it to GroupListDialog, while the inline list shows only the
     * first two entries.
     */
    public List<PiningGroupListModel> piningGroupList = new ArrayList<>();

    /**
     * Starts as an empty model so that field reads before setGoodsInfo do not hit a null
     * goodsModel; getProduct() can still be null, and the purchase handlers guard against that.
     */
    public GroupGoodsModel goodsModel = new GroupGoodsModel();

    /**
     * The three stock totals start at zero; sumSpecCounts recomputes them before every purchase
     * check.
     */
    public GroupProductInfoFragment() {
        createGroupCount = 0;
        singleCount = 0;
        partakeGroupCount = 0;
    }

    /**
     * The order matters: the presenter and adapters must exist before any bind call, and the child
     * fragment must be added before setGoodsInfo passes detail images to it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Casts the host to GroupProductDetailsActivity, which onAttach also assumes; any other
        // host throws ClassCastException.
        groupPresenter = new GroupPresenter((GroupProductDetailsActivity) getActivity(), this);
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
        // Keeps the two lists from taking focus, so the scroll view is not pulled down to them
        // when they lay out.
        recyclerCommentList.setFocusable(false);
        recyclerGroupingList.setFocusable(false);
        initConfigFragment();
        // The button stays hidden until the detail panel opens; onSlideStatusChanged shows and
        // hides it from then on.
        fabUpToTop.hide();
        initSlideListener();
        initCommentList();
        initGroupingList();
        // Starts the page at the top after the lists and child fragment have been set up.
        svScroll.smoothScrollTo(0, 0);

    }

    /**
     * 计算并累加每个规格的不同库存值
     */
    public final void sumSpecCounts() {
        // Resets the three totals and adds up each spec's counts. For example, specs with (create,
        // single, partake) of (3, 0, 2) and (1, 5, 0) give 4, 5 and 2. Callers first confirm that
        // the spec list is non-null and non-empty.
        List<GroupSpecificationModel> spec = goodsModel.getProduct().getSpec();
        createGroupCount = 0;
        singleCount = 0;
        partakeGroupCount = 0;
        for (int i = 0; i < spec.size(); ++i) {
            GroupSpecificationModel model = spec.get(i);
            //分别累加各自的库存量
            createGroupCount += model.getCreateGroupCount();
            singleCount += model.getSingleCount();
            partakeGroupCount += model.getPartakeGroupCount();
        }

    }

    /**
     * 弹出参加拼单界面
     */
    public void showPartakeSpecDialog(final String groupId) {
        // Without a session the user goes to SMS login with no pending action attached, so nothing
        // resumes after login.
        if (!LoginUtils.isLoggedIn(getActivity())) {
            showToast("请先登录！");
            getActivity().startActivity(SmsCodeLoginActivity.createIntent(getActivity(), 10, null, false));
            return;

        }
        // No product or no specs means there is nothing to choose, so the call ends silently with
        // no toast.
        if (goodsModel == null || goodsModel.getProduct() == null || goodsModel.getProduct().getSpec() == null || goodsModel.getProduct().getSpec().size() == 0)
            return;
        final List<GroupSpecificationModel> spec = goodsModel.getProduct().getSpec();
        // The dialog shows the first detail image, or an empty url when there are no detail
        // images.
        final String url = (goodsModel.getProduct().getGoodsDetailImages() == null || goodsModel.getProduct().getGoodsDetailImages().size() == 0) ? "" : goodsModel.getProduct().getGoodsDetailImages().get(0);

        sumSpecCounts();//统计函数
        // The join-group stock is summed over all specs, so one spec with stock is enough to open
        // the dialog. For example, partake counts 0 and 2 give 2, and the dialog opens.
        if (partakeGroupCount > 0) {//参与拼单库存必须大于0，否则弹出库存不足的提示
            ChooseGroupSpecDialog.showDialog(getActivity(),
                    spec,
                    url,
                    "partake",
                    new ChooseGroupSpecDialog.BuyListener() {
                        @Override
                        public void onBuy(GroupSpecificationModel model, int amount) {
                            // A null spec from the dialog means no usable choice, and it is
                            // reported as out of stock.
                            if (model == null) {
                                showToast("库存不足");
                                return;
                            }
                            String specId = model.id;
                            // Login is checked again when the choice returns. If the session is
                            // gone, the choice is encoded as "specId,amount" (for example "17,2"),
                            // sent with type 2 through navigateLoginWithInfo, and that call also
                            // closes the host activity.
                            if (!LoginUtils.isLoggedIn(getActivity())) {
                                showToast("请先登录！");
                                String loginInfo = specId + "," + amount;
                                navigateLoginWithInfo(2, loginInfo);
                                return;
                            }
                            // groupType is stored before submitting, because showPreOrderInfo
                            // later reads this field to tell the order page which flow started it.
                            groupType = "partakeGroup";
                            groupPresenter.submitGroupOrder(model.id + "", amount, groupType, groupId);
                        }
                    });
        } else {
            showToast("库存不足");
        }

    }

    /**
     * A null or empty list leaves the banner as it was, with no adapter, indicator or click
     * listener set.
     */
    public void setupBanner(final List<String> imageUrls) {
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        //设置图片加载器
        bannerGoodsImage.setAdapter(new GlideImageLoader());
        //设置图片集合
        bannerGoodsImage.setDatas(imageUrls);
        bannerGoodsImage.setIndicator(new com.youth.banner.indicator.CircleIndicator(bannerGoodsImage.getContext()));
        bannerGoodsImage.setIndicatorGravity(com.youth.banner.config.IndicatorConfig.Direction.RIGHT);

        bannerGoodsImage.setOnBannerListener(new OnBannerListener() {
                                                 @Override
                                                 public void OnBannerClick(Object data, int position) {
                                                     // Rebuilds the preview list on every click, with a
                                                     // fixed 1080×1920 size for each image, and opens the
                                                     // pager at the clicked position.
                                                     List<ImageModel> imageModels = new ArrayList<ImageModel>();
                                                     if (imageUrls != null && imageUrls.size() != 0) {
                                                         for (int i = 0; i < imageUrls.size(); i++) {
                                                             imageModels.add(new ImageModel(imageUrls.get(i), 1080, 1920));
                                                         }
                                                         BigImagePagerActivity.startWithImageModels(getActivity(), imageModels, position);
                                                         MobclickAgent.onEvent(getActivity(), "4072", "轮播图点击");
                                                     }
                                                 }
                                             }
        );

        //banner设置方法全部调用完毕时最后调用
        bannerGoodsImage.start();

        //停止动画轮播效果
        bannerGoodsImage.stop();

    }

    /**
     * 初始化评论列表adapter
     */
    public final void initCommentList() {
        // With nested scrolling off, the list moves with the outer FScrollView instead of
        // scrolling on its own.
        recyclerCommentList.setNestedScrollingEnabled(false);//禁止嵌套滑动
        commentListAdapter = new CommentListAdapter(getActivity());
        // The adapter starts with the empty commentList until bindComments replaces it.
        commentListAdapter.setData(commentList);
        recyclerCommentList.setAdapter(commentListAdapter);
        NoScrollLinearLayout noScrollLinearLayout = new NoScrollLinearLayout(getActivity());
        noScrollLinearLayout.setScrollEnabled(true);
        recyclerCommentList.setLayoutManager(noScrollLinearLayout);

        //设置分割线
        HorizontalDividerItemDecoration decoration =
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(getResources().getColor(R.color.divider_color))
                        .sizeResId(R.dimen.divider)
                        .build();
        recyclerCommentList.addItemDecoration(decoration);

    }

    /**
     * 初始化商品配置fragment（下拉详情fragment）
     */
    public void initConfigFragment() {
        goodsConfigFragment = new GoodsConfigFragment();
        fragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss lets the transaction go through even after the host has saved
        // its state, at the cost of the change being lost if that state is later restored.
        fragmentManager.beginTransaction().replace(R.id.frame_goods_config, goodsConfigFragment).commitAllowingStateLoss();

    }


    /**
     * 设置商品详情
     *
     * @param goods
     */
    public void setGoodsInfo(GroupGoodsModel goods) {
        // A null model is ignored and the previously bound data stays on screen.
        if (goods == null) {
            return;
        }
        this.goodsModel = goods;
        // Text, price, status, grouping and comments are bound first, then the banner, and last
        // the child fragment's images, which need their own null checks.
        bindProduct();
        setupBanner(goods.getProduct().getImageUrls());
        //商品详情Fragment设置数据
        if (goodsModel == null || goodsModel.getProduct() == null || goodsModel.getProduct().getGoodsDetailImages() == null)
            return;
        Logger.debug(logTag, "setGenericGoodsInfo set goodsDetailImages");
        // Passes the long detail images to the pull-up GoodsConfigFragment created in
        // initConfigFragment.
        goodsConfigFragment.setImageUrls(goodsModel.getProduct().getGoodsDetailImages());

    }

    /**
     * 绑定商品详情数据
     */
    public final void bindProduct() {
        // A model without a product leaves every view unchanged.
        GroupDetailGoodsModel productModel = goodsModel.getProduct();
        if (productModel == null) {
            return;
        }

        // Each binder reads its own part of the model, so their order does not change the result.
        bindStatus();
        bindNameAndDesc(productModel);
        bindSalesNum(productModel);
        bindPrices(productModel);
        bindGrouping(productModel);
        bindComments();
    }

    public void bindComments() {
        // A non-empty comment list shows the comment block and its dividers; a null or empty list
        // hides them.
        if (goodsModel.getCommentList() != null && goodsModel.getCommentList().size() != 0) {
            llEmptyComment.setVisibility(View.GONE);
            llFineComment.setVisibility(View.VISIBLE);
            llCommentView.setVisibility(View.VISIBLE);
            viewComment.setVisibility(View.VISIBLE);
            viewComment2.setVisibility(View.VISIBLE);
            lineGoodDetailComment.setVisibility(View.VISIBLE);
            commentListAdapter.setData(goodsModel.getCommentList());
            // The count shown is goodsModel's total comment count, not the size of the list.
            tvCommentCount.setText(getString(R.string.shop_life_commodity_comment_amount, goodsModel.getCommentCount()));
        } else {
            llCommentView.setVisibility(View.GONE);
            llFineComment.setVisibility(View.GONE);
            viewComment.setVisibility(View.GONE);
            viewComment2.setVisibility(View.GONE);
            lineGoodDetailComment.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定商品的详细状态信息
     */
    public final void bindStatus() {
        GroupDetailGoodsModel model = goodsModel.getProduct();
        // "offline" wins over stock: an offline product hides both buy buttons and shows the
        // notice even if it has stock.
        if (TextUtils.equals(model.getStatus(), "offline")) {
            llStartGroup.setVisibility(View.GONE);
            llPureBuy.setVisibility(View.GONE);
            tvSoldoutOrOfflineView.setVisibility(View.VISIBLE);
        } else {
            //库存个数为0：显示售罄提示并隐藏购买按钮
            if (model.getTotalProductCount() == 0) {
                tvSoldoutOrOfflineView.setVisibility(View.VISIBLE);
                llStartGroup.setVisibility(View.GONE);
                llPureBuy.setVisibility(View.GONE);
            } else {
                // This branch hides the notice and shows the buy buttons again.
                tvSoldoutOrOfflineView.setVisibility(View.GONE);
                llStartGroup.setVisibility(View.VISIBLE);
                llPureBuy.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定是否有参与拼单数据
     */
    public final void bindGrouping(GroupDetailGoodsModel model) {
        // A user count of zero hides the whole grouping section, but the group list below is still
        // copied.
        int piningUserCount = model.getPiningUserCount();
        List<PiningGroupListModel> groupings = null;

        if (piningUserCount == 0) {
            llGroupingTitle.setVisibility(View.GONE);
            mLineGrouping.setVisibility(View.GONE);
            llGroupingParentView.setVisibility(View.GONE);
        } else {
            llGroupingTitle.setVisibility(View.VISIBLE);
            mLineGrouping.setVisibility(View.VISIBLE);
            llGroupingParentView.setVisibility(View.VISIBLE);
            tvGroupingCount.setText(piningUserCount + "人正在拼单，可直接参与");
        }

        groupings = model.getPiningGroupList();
        // Clearing and refilling keeps the same list instance that GroupListDialog receives, so
        // the dialog always sees the latest groups.
        piningGroupList.clear();
        if(!ListUtils.isEmpty(groupings)) {
            piningGroupList.addAll(groupings);
        }

        //从多个数据中中取出最多两个数据
        if (null != groupings) {
            List<PiningGroupListModel> items = new ArrayList<>();
            for (int i = 0; i < groupings.size(); i++) {
                items.add(groupings.get(i));
                if (i == 1) {
                    break;
                }
            }
            groupingListAdapter.setData(items);
        }
    }

    /**
     * 设置商品名字及描述字段
     *
     * @param model
     */
    public final void bindNameAndDesc(GroupDetailGoodsModel model) {
        String name = model.getName();
        // An empty name keeps whatever text the view already had.
        if (StringUtils.isEmpty(name) == false) {
            tvGoodsName.setText(name);
        }

        String desc = model.getDesc();
        if (!StringUtils.isEmpty(desc)) {
            tvGoodsDescribe.setVisibility(View.VISIBLE);
            tvGoodsDescribe.setText(desc);
        } else {
            tvGoodsDescribe.setVisibility(View.GONE);
        }
    }

    /**
     * 设置所有相关的价格字段
     *
     * @param model
     */
    public final void bindPrices(GroupDetailGoodsModel model) {
        // Without specs, none of the prices, the spec label, the parameter line or the delivery
        // place is bound.
        if (model.getSpec() == null || model.getSpec().size() < 1) {
            return;
        }

        //默认取第一个规格，有库存的规格优先
        GroupSpecificationModel specModel = model.getSpec().get(0);
        for (int i = 0; i < model.getSpec().size(); i++) {
            GroupSpecificationModel tempModel = model.getSpec().get(i);
            if (tempModel.amount != 0) {
                specModel = tempModel;
                break;
            }
        }

        // The promotion price fills both the group price and the buy-now button. A value of
        // exactly 0 shows the no-value text instead.
        double newPrice = specModel.promotion;//获取拼单价
        if (newPrice != 0) {
            tvNewPrice.setText(PriceFormatter.format(newPrice + ""));//拼单购价格
            tvBuyNowPrice.setText("¥" + PriceFormatter.format(newPrice + ""));//立即购买价格
        } else {
            tvNewPrice.setText(getString(R.string.text_no_value));
            tvBuyNowPrice.setText(getString(R.string.text_no_value));
        }

        // The unit price goes to the buy-alone button; 0 shows the no-value text.
        double pirce = specModel.unitPrice;//获取单独购买价
        if (pirce != 0) {
            tvPureBuyPrice.setText("¥" + PriceFormatter.format(pirce + ""));
        } else {
            tvPureBuyPrice.setText(getString(R.string.text_no_value));
        }

        // The market price is shown with strike-through; a value of 0 hides the view.
        double oldPrice = specModel.price;
        if (oldPrice != 0) {
            tvOldPrice.setText("市场价：" + PriceFormatter.formatWithContext(getActivity(), oldPrice));
        } else {
            tvOldPrice.setText( "市场价：" + getString(R.string.text_no_value));
            tvOldPrice.setVisibility(View.GONE);
        }

        // A non-empty label is inserted into the spec template; otherwise the no-value text is
        // shown.
        String specLabel = specModel.label;
        if (StringUtils.isEmpty(specLabel) == false) {
            tvSpecification.setText(getString(R.string.group_specification_hasdata, specLabel));
        } else {
            tvSpecification.setText(getString(R.string.text_no_value));
        }

        //组合商品品牌商品包装保质期等设置炫商品参数显示处
        String productBrand = model.getProductBrand();
        String pack = model.getPack();
        String originPlace = model.getOriginPlace();
        String qualityDate = model.getQualityDate();

        // Blank parts become "" so that the line never prints "null". The separators stay, so
        // brand "A" with everything else blank gives "A" followed by three spaces.
        if (StringUtils.isEmpty(productBrand)) productBrand = "";
        if (StringUtils.isEmpty(pack)) pack = "";
        if (StringUtils.isEmpty(originPlace)) originPlace = "";
        if (StringUtils.isEmpty(qualityDate)) qualityDate = "";

        String description = (productBrand + " " + pack + " " + originPlace + " " + qualityDate);
        tvParam.setText(description);

        // An empty delivery place keeps the layout's default text.
        String deliverPlace = model.getDeliverPlace();
        if (!StringUtils.isEmpty(deliverPlace)) {
            tvDeliverPlace.setText(deliverPlace);
        }
    }

    /**
     * 初始化拼单列表adapter
     */
    public final void initGroupingList() {
        recyclerGroupingList.setNestedScrollingEnabled(false);//禁止嵌套滑动
        // Type 1 opens the invite-share dialog; any other type opens the join-group spec dialog
        // for that group id.
        groupingListAdapter = new GroupDetailsGroupingListAdapter(getActivity(), new GroupDetailsGroupingListAdapter.OnGroupActionListener() {
            @Override
            public void onJoin(int type, String groupId) {
                if (1 == type) {
                    //邀请拼单分享对话框
                    showShareDialog(groupId);
                    MobclickAgent.onEvent(getActivity(), "4192", "邀请拼单");
                } else {
                    //弹出参与拼单
                    showPartakeSpecDialog(groupId);
                    MobclickAgent.onEvent(getActivity(), "4070", "参与拼单");
                }
            }
        });
        recyclerGroupingList.setAdapter(groupingListAdapter);
        NoScrollLinearLayout noScrollLinearLayout = new NoScrollLinearLayout(getActivity());
        noScrollLinearLayout.setScrollEnabled(true);
        recyclerGroupingList.setLayoutManager(noScrollLinearLayout);

        //设置分割线
        HorizontalDividerItemDecoration decoration =
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(getResources().getColor(R.color.divider_color))
                        .sizeResId(R.dimen.divider)
                        .build();
        recyclerGroupingList.addItemDecoration(decoration);

    }

    /**
     * 邀请拼单弹出分享对话框
     *
     * @param groupId
     */
    public final void showShareDialog(final String groupId) {

        // Reads the first spec's price field. If the product or its spec list is null, the
        // NullPointerException is caught and the price stays 0.0.
        double price = 0.0;
        try{
            price = goodsModel.getProduct().getSpec().get(0).price;
        }catch (NullPointerException e){

        }

        // A final copy is needed so that the anonymous listener below can capture the price.
        final double finalPrice = price;

        ImagePreviewDialog.create(getActivity(), new ImagePreviewDialog.ImagePreviewListener() {

            @Override
            public void onConfirm(ImagePreviewDialog dialog) {
                // Confirm and cancel both share the group; they differ only in the last argument,
                // 0 here and 1 on cancel.
                ShareHelper.share(getActivity(), groupId, goodsModel.getProduct().getName(), finalPrice, null, 0);
            }

            @Override
            public void onCancel(ImagePreviewDialog dialog) {
                ShareHelper.share(getActivity(), groupId, goodsModel.getProduct().getName(), finalPrice, null, 1);
            }

            @Override
            public void onSaved(ImagePreviewDialog dialog, boolean isPresent, byte[] imageBzip) {
                // Passes this listener and the dialog's saved-image data to ShareCallbackHelper.
                ShareCallbackHelper.handleSaved(this, dialog, isPresent, imageBzip);
            }
        }).show();

    }

    /**
     * 处理登录逻辑
     *
     * @param type
     * @param typeInfo
     */
    public final void navigateLoginWithInfo(int type, String typeInfo) {
        // Builds the pending action (type, payload and the host's product id) and serializes it to
        // JSON as the login screen's extra.
        CommodityDetailsLoginInfoModel loginInfoModel = new CommodityDetailsLoginInfoModel();
        loginInfoModel.setType(type);
        loginInfoModel.setTypeInfo(typeInfo);
        loginInfoModel.setGoodsId(productDetailsActivity.getProductId());
        getActivity().startActivity(SmsCodeLoginActivity.createIntent(getActivity(), 10, JsonUtils.toJson(loginInfoModel), false));
        // Finishing the host leaves the product page, so login does not return to this screen.
        getActivity().finish();
    }

    /**
     * 确认订单界面
     *
     * @param result
     */
    @Override
    public void showPreOrderInfo(PreOrderInfoModel result) {
        // The presenter's result goes out as Gson JSON under "InitData", and groupType under
        // "TYPE"; groupType is the value set by the most recent onBuy.
        Intent intent = new Intent(getActivity(), CommitGroupOrderActivity.class);
        Gson gson = new Gson();
        String json = gson.toJson(result);
        intent.putExtra("InitData", json);
        intent.putExtra("TYPE", groupType);
        getActivity().startActivity(intent);
    }

    /**
     * 下拉详情监听
     */
    @Override
    public void onSlideStatusChanged(SlideDetailsLayout.Status status) {
        // When the details are open, the top button shows, ViewPager paging is locked, and the
        // title replaces the tab strip. Any other status reverses all four.
        if (status == SlideDetailsLayout.Status.OPEN) {
            fabUpToTop.show();
            productDetailsActivity.vpContent.setNoScroll(true);
            productDetailsActivity.tvTitle.setVisibility(View.VISIBLE);
            productDetailsActivity.pagerSlidingTabStrip.setVisibility(View.GONE);
            Logger.debug(logTag, "SlideDetailsLayout.Status.OPEN");
        } else {
            fabUpToTop.hide();
            productDetailsActivity.vpContent.setNoScroll(false);
            productDetailsActivity.tvTitle.setVisibility(View.GONE);
            productDetailsActivity.pagerSlidingTabStrip.setVisibility(View.VISIBLE);
            Logger.debug(logTag, "SlideDetailsLayout.Status.CLOSE");
        }
    }


    public final void initSlideListener() {
        slideDetailLayout.setOnSlideDetailsListener(this);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host so that the slide listener and navigateLoginWithInfo can reach its views
        // and product id; a host of any other type throws ClassCastException.
        productDetailsActivity = (GroupProductDetailsActivity) context;
    }

    /**
     * 设置销量
     */
    public final void bindSalesNum(GroupDetailGoodsModel model) {
        // Formats the sales volume through a string resource template.
        tvSalesNum.setText(getString(R.string.group_sales_volume, model.getSalesVolume()));
    }

    /**
     * 点击发起拼单按钮跳转到确认订单页
     */
    @OnClick(R.id.ll_start_group)
    public void onClickStartGroup() {
        //判断是否登录
        //弹出参数选择对话框
        if (!LoginUtils.isLoggedIn(getActivity())) {
            showToast("请先登录！");
            getActivity().startActivity(SmsCodeLoginActivity.createIntent(getActivity(), 10, null, false));
            return;
        }

        // Same guard as the other purchase paths: no product or no specs ends the click silently.
        if (goodsModel == null || goodsModel.getProduct() == null || goodsModel.getProduct().getSpec() == null || goodsModel.getProduct().getSpec().size() == 0)
            return;
        final List<GroupSpecificationModel> spec = goodsModel.getProduct().getSpec();
        final String url = (goodsModel.getProduct().getGoodsDetailImages() == null || goodsModel.getProduct().getGoodsDetailImages().size() == 0) ? "" : goodsModel.getProduct().getGoodsDetailImages().get(0);
        sumSpecCounts();
        MobclickAgent.onEvent(getActivity(), "4067", "发起拼单");

        // Opens the spec dialog in "create" mode without a stock check first, unlike buy-now and
        // join-group, which test their summed stock before opening.
        ChooseGroupSpecDialog.showDialog(getActivity(),
                spec,
                url,
                "create",
                new ChooseGroupSpecDialog.BuyListener() {
                    @Override
                    public void onBuy(GroupSpecificationModel model, int amount) {
                        if (model == null) {
                            showToast("库存不足");
                            return;
                        }
                        String specId = model.id;
                        if (!LoginUtils.isLoggedIn(getActivity())) {
                            showToast("请先登录！");
                            String loginInfo = specId + "," + amount;
                            navigateLoginWithInfo(2, loginInfo);
                            return;
                        }
                        groupType = "createGroup";
                        // A new group has no existing group id, so an empty string is sent.
                        groupPresenter.submitGroupOrder(model.id + "", amount, groupType, "");
                    }
                });
    }

    /**
     * 点击立即购买按钮跳转到确认订单页
     */
    @OnClick(R.id.ll_pure_buy)
    public void onClickBuyNow() {
        //判断是否登录
        //弹出参数选择对话框
        if (!LoginUtils.isLoggedIn(getActivity())) {
            showToast("请先登录！");
            getActivity().startActivity(SmsCodeLoginActivity.createIntent(getActivity(), 10, null, false));
            return;
        }

        if (goodsModel == null || goodsModel.getProduct() == null || goodsModel.getProduct().getSpec() == null || goodsModel.getProduct().getSpec().size() == 0)
            return;

        sumSpecCounts();
        // Single-purchase stock summed over all specs must be positive. If it is 0 and join-group
        // stock is, for example, 3, the toast suggests joining a group instead.
        if (singleCount > 0) {
            MobclickAgent.onEvent(getActivity(), "4066", "单独购买");

            List<GroupSpecificationModel> spec = goodsModel.getProduct().getSpec();
            String url = (goodsModel.getProduct().getGoodsDetailImages() == null || goodsModel.getProduct().getGoodsDetailImages().size() == 0) ? "" : goodsModel.getProduct().getGoodsDetailImages().get(0);
            ChooseGroupSpecDialog.showDialog(getActivity(),
                    spec,
                    url,
                    "single",
                    new ChooseGroupSpecDialog.BuyListener() {
                        @Override
                        public void onBuy(GroupSpecificationModel model, int amount) {
                            if (model == null) {
                                showToast("库存不足");
                                return;
                            }
                            String specId = model.id;
                            if (!LoginUtils.isLoggedIn(getActivity())) {
                                showToast("请先登录！");
                                String loginInfo = specId + "," + amount;
                                navigateLoginWithInfo(2, loginInfo);
                                return;
                            }
                            groupType = "single";
                            groupPresenter.submitGroupOrder(model.id + "", amount, groupType, "");
                        }
                    });
        } else {
            if (partakeGroupCount > 0) {
                showToast("库存不足，您可以选择参与拼单");
            } else {
                showToast("库存不足");
            }
        }
    }

    /**
     * 点击拼单数据更多按钮弹出拼单列表并可选择参与
     */
    @OnClick(R.id.ll_grouping_list_show_more)
    public void onClickShowGroupingList() {
        MobclickAgent.onEvent(getActivity(), "4069", "查看拼单列表");

        // The dialog gets the full piningGroupList. Its types follow onJoin (1 shares, anything
        // else joins), but they log different analytics events.
        GroupListDialog.showDialog(getContext(), (GroupProductDetailsActivity) getActivity(),
                new GroupListDialog.GroupSelectListener() {
                    @Override
                    public void onGroupSelected(int type, String id) {
                        if (1 == type) {
                            //邀请拼单分享对话框
                            showShareDialog(id);
                            MobclickAgent.onEvent(getActivity(), "4191", "正在拼单-邀请拼单");
                        } else {
                            //弹出参与拼单
                            showPartakeSpecDialog(id);
                            MobclickAgent.onEvent(getActivity(), "4071", "正在拼单-参与拼单");
                        }
                    }
                }, piningGroupList);
    }

    /**
     * 点击评论列表跳转到评论列表界面
     */
    @OnClick(R.id.ll_comment_view)
    public void onClickCommentList() {
        // Opens the full comment list for this product's id, passed as a string.
        ShopLifeCommodityCommentListActivity.start(getActivity(), String.valueOf(goodsModel.getProduct().getId()));
        MobclickAgent.onEvent(getActivity(), "4073", "查看全部评价");
    }

    /**
     * 上拉查看详情点击事件
     */
    @OnClick(R.id.ll_pull_up)
    public void onClickPullUp() {
        // Opens the detail panel with animation; the layout then reports OPEN to
        // onSlideStatusChanged.
        slideDetailLayout.openDetails(true);

    }

    /**
     * 点击客服
     */
    @OnClick(R.id.ll_service)
    public void onClickService() {
        if (LoginUtils.isLoggedIn(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "4068", "客服");
        } else {
            showToast("请先登录");
        }
    }

    /**
     * 点击商品参数弹出详细商品参数dialog
     */
    @OnClick(R.id.ll_goodDetail_parameter)
    public void onClickParam() {
        // Passes the raw parameter values to the dialog, without the blank-to-"" replacement that
        // bindPrices applies.
        GroupDetailGoodsModel productModel = goodsModel.getProduct();
        String brand = productModel.getProductBrand();
        String pack = productModel.getPack();
        String place = productModel.getOriginPlace();
        String date = productModel.getQualityDate();
        ShopLifeCommodityParameterDialog.create(getActivity()).setParameters(brand, pack, place, date);
    }

    /**
     * 点击置顶按钮上滑到顶部
     */
    @OnClick(R.id.fab_up_to_top)
    public void onClickFabUpSlide() {
        // Returning to the top takes three steps: scroll the outer view, close the detail panel,
        // then scroll the child fragment's own content back up.
        svScroll.smoothScrollTo(0, 0);
        slideDetailLayout.closeDetails(true);
        if (goodsConfigFragment != null) {
            goodsConfigFragment.scrollToTop();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        layoutInflater = inflater;
        // Inflates without a parent view, so the layout's root is not attached here and is
        // returned as the content view.
        return inflater.inflate(R.layout.group_goods_info_layout, null);
    }
}
