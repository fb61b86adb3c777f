/*
 * Shows the after-sale history of one order as an order summary row followed by one row per
 * after-sale record, with a title-bar button that opens the after-sale application. onStart calls
 * loadRecords, which asks the view model for the records (delivered through afterSoldRecords to
 * updateRecords) and for the order details (delivered through orderDetailsData to
 * updateOrderStatus). updateRecords hands the list to RecordAdapter, or swaps in empty and
 * network-error placeholders that are inflated only when first needed. updateOrderStatus decides
 * whether the apply button is visible. RecordAdapter picks a row layout for each record, and its
 * holders forward image and score taps back to it to open other screens.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.mine.ui.MyScoreActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderDetailsInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeOrderAfterSaleViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.PriceFormatter;

/**
 * 售后记录。
 */
public class ShopLifeAfterSaleRecordActivity extends BaseActivity {

    /**
     * Created once in onCreate and attached to the RecyclerView; updateRecords replaces its list
     * and refreshes it.
     */
    public RecordAdapter recordAdapter;

    /**
     * Read from the "orderId" extra in onCreate, and the activity finishes when it is empty, so
     * later code passes it to the view model unchecked.
     */
    public String orderId;
    public ShopLifeOrderAfterSaleViewModel viewModel;

    /**
     * Holds the content view's widgets; built in onCreate right after the orderId check, so it
     * stays null only when the activity is already finishing.
     */
    public ActivityViews views;

    /**
     * Owned by the activity rather than the view model: loadRecords passes it to
     * loadAfterSoldRecords as the target, and onCreate observes it with updateRecords.
     */
    public final EventLiveData<List<AfterSoldRecordsItemModel>> afterSoldRecords = new EventLiveData<>();

    /**
     * With returnIntent true the caller gets the intent back unstarted; otherwise the activity is
     * started here from the given context and null is returned.
     */
    public static Intent createIntent(Context context, String orderId, String msgId, boolean returnIntent) {
        Intent intent = new Intent(context, ShopLifeAfterSaleRecordActivity.class);
        intent.putExtra("orderId", orderId);
        // msgId is put only when non-null, so onCreate's isEmpty check sees a missing extra as
        // null.
        if (msgId != null) {
            intent.putExtra("msgId", msgId);
        }

        if (returnIntent) {
            return intent;
        }
        context.startActivity(intent);
        return null;
    }

    /**
     * Only REFRESH events act here, and any pay status other than the four listed leaves the
     * button as it was.
     */
    public final void updateOrderStatus(EventLiveData.EventData<OrderDetailsInfoModel> e) {
        String orderId = e.getParam(0);
        switch (e.getType()) {
            case REFRESH:
                OrderDetailsInfoModel model = e.getData();
                // A "pin" order whose pin status is "pining" hides the button and returns before
                // the pay status is consulted.
                if ("pin".equals(model.getType())) {
                    if ("pining".equals(model.getPinStatus())) {
                        views.titleBar.setRightButtonVisible(false);
                        return;
                    }
                }

                // For "refunded", "refunding" and "paid" the button ends up visible only when the
                // order status is "normal"; a paid order with any other status hides it, and
                // "not_paid" always hides it.
                switch (model.getPayStatus()) {
                    case "refunded": // 已退款
                    case "refunding": // 退款中
                        views.titleBar.setRightButtonVisible(true);
                        if ("normal".equals(model.getStatus())) {
                            views.titleBar.setRightButtonVisible(true);
                        } else {
                            views.titleBar.setRightButtonVisible(false);
                        }
                        break;
                    case "paid": // 支付成功
                        if ("normal".equals(model.getStatus())) {
                            views.titleBar.setRightButtonVisible(true);
                        } else {
                            views.titleBar.setRightButtonVisible(false);
                        }
                        break;
                    case "not_paid": // 未支付
                        views.titleBar.setRightButtonVisible(false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * REFRESH hides any inflated placeholders and shows the new list; EMPTY shows the no-content
     * view; both error types show the no-network view with a reload action.
     */
    public final void updateRecords(EventLiveData.EventData<List<AfterSoldRecordsItemModel>> e) {
        String orderId = e.getParam(0);
        switch (e.getType()) {
            case REFRESH:
                // The placeholder views stay null until their stub is inflated, so each is checked
                // before hiding.
                if (views.noNetworkView != null) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                if (views.noContentView != null) {
                    views.noContentView.setVisibility(View.GONE);
                }

                // The list is replaced as a whole, so notifyDataSetChanged is used instead of
                // item-level notifications.
                recordAdapter.records = e.getData();
                recordAdapter.notifyDataSetChanged();
                break;
            case EMPTY:
                if (views.noNetworkView != null) {
                    views.noNetworkView.setVisibility(View.GONE);
                }
                // The first EMPTY inflates the stub and sets its text and logo once; an inflated
                // view is already visible, so only later EMPTY events need setVisibility.
                if (views.inflateNoContentView()) {
                    views.noContentView.setContent(getString(2131755379));
                    views.noContentView.setLogo(2131230859);
                } else {
                    views.noContentView.setVisibility(View.VISIBLE);
                }
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                // The reload listener is attached only on first inflation; later errors reuse the
                // same view and listener by making it visible again.
                if (views.inflateNoNetworkView()) {
                    views.noNetworkView.setOnClickReloadListener(this::loadRecords);
                } else {
                    views.noNetworkView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts both requests only when the network is connected. Offline, a short toast is shown and
     * neither observer fires.
     */
    public final void loadRecords() {
        if (AndroidUtils.isNetworkConnected(ShopLifeAfterSaleRecordActivity.this)) {
            viewModel.loadAfterSoldRecords(orderId, afterSoldRecords);
            viewModel.loadOrderDetails(orderId);
        } else {
            showShortToast(getResources().getString(2131755112));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both BaseActivity flags are assigned ahead of super.onCreate(), so their values are in
        // place when it runs.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("orderId");
        // Without an orderId nothing can be loaded; calling finish() inside onCreate makes the
        // platform skip onStart, so loadRecords never runs with a null id or null views.
        if (TextUtils.isEmpty(orderId)) {
            showDebugToast("orderId为空");
            finish();
            return;
        }

        views = new ActivityViews(this);
        setStatusBarForView(views.titleBar, true);

        viewModel = getViewModel(ShopLifeOrderAfterSaleViewModel.class);
        observeModel(viewModel);

        views.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                // Uses the order details most recently loaded into the view model; before they
                // arrive the tap does nothing.
                OrderDetailsInfoModel order = viewModel.orderDetailsData.getData();
                if (order == null) {
                    return;
                }
                // After launching the application screen, an analytics event is logged with an ID
                // chosen by order type; types other than "shop", "pin" and "chou" log nothing.
                ShopLifeAfterSaleApplyActivity.start(getHostActivity(), order.getType(), order.getId(), order.getHumanId());
                if ("shop".equals(order.getType())) { // 商城订单
                    MobclickAgent.onEvent(getHostActivity(), "4267", "申请售后");
                } else if ("pin".equals(order.getType())) { // 团购拼购订单
                    MobclickAgent.onEvent(getHostActivity(), "4088", "申请售后");
                } else if ("chou".equals(order.getType())) { // 众筹订单
                    MobclickAgent.onEvent(getHostActivity(), "4103", "申请售后");
                }
            }
        });

        views.titleBar.setRightButtonVisible(false); // 先禁用，等数据加载完成后在启用
        // Adds an 8dp divider between rows, converted to pixels for this screen's density.
        views.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(2131099682)
                .size(DensityUtils.dp2px(this, 8.0F))
                .build());
        views.recyclerView.setAdapter(recordAdapter = new RecordAdapter());

        // Both observers use this activity as lifecycle owner, so updates reach the views only
        // while it is active.
        afterSoldRecords.observe(this, this::updateRecords);
        viewModel.orderDetailsData.observe(this, this::updateOrderStatus);

        // The msgId extra, when present, is marked read.
        String msg = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msg)) {
            viewModel.showToast(msg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the records and button state each time
        // the screen becomes visible again, for example after returning from the application
        // screen.
        loadRecords();
    }

    /**
     * The constructor sets the content view and looks up the widgets, and the two ViewStub
     * placeholders are inflated on demand by the inflate methods.
     */
    public class ActivityViews implements View.OnClickListener, AutoCloseable {

        public CommonTitleBar titleBar;

        public ViewStub noContentStub;
        public CustomNoContentView noContentView;

        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;

        public ViewStub noNetworkStub;
        public CustomNoNetworkView noNetworkView;

        @Override
        public void onClick(View v) {
            v.getId();
        }

        /**
         * Drops every widget reference, including the inflated placeholders.
         */
        @Override
        public void close() {
            titleBar = null;

            noContentStub = null;
            refreshLayout = null;
            recyclerView = null;
            noNetworkStub = null;

            noContentView = null;
            noNetworkView = null;
        }

        public ActivityViews(Activity act) {
            // The content view is set before any findViewById, since the lookups search the layout
            // set here.
            act.setContentView(2131492984);
            titleBar = act.findViewById(R.id.titleBar);
            noContentStub = act.findViewById(R.id.no_content_stub);
            refreshLayout = act.findViewById(R.id.refreshLayout);
            recyclerView = act.findViewById(R.id.recyclerView);
            noNetworkStub = act.findViewById(R.id.no_network_stub);
        }

        // 首次调用时展开占位布局并返回 true，之后返回 false
        public final boolean inflateNoContentView() {
            if (noContentStub == null) {
                return false;
            }
            View view = noContentStub.inflate();
            // Nulling the stub is what makes later calls return false; a ViewStub can be inflated
            // only once because it replaces itself in its parent.
            noContentStub = null;
            noContentView = view.findViewById(R.id.no_content_view);
            return true;
        }

        /**
         * Same one-shot pattern as inflateNoContentView for the network-error placeholder: true on
         * the first call after inflating, false afterwards.
         */
        public final boolean inflateNoNetworkView() {
            if (noNetworkStub == null) {
                return false;
            }
            View view = noNetworkStub.inflate();
            noNetworkStub = null;
            noNetworkView = view.findViewById(R.id.no_network_view);
            return true;
        }
    }

    /**
     * Header row showing order number, price and payment method; RecordAdapter binds it from the
     * first record.
     */
    public static class OrderInfoHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView orderNo;
        public AppCompatTextView price;
        public AppCompatTextView payment;

        public OrderInfoHolder(View v) {
            super(v);
            orderNo = v.findViewById(R.id.order_no);
            price = v.findViewById(R.id.price);
            payment = v.findViewById(R.id.payment);
        }

        public static OrderInfoHolder createOrderInfoHolder(ViewGroup parent) {
            return new OrderInfoHolder(LayoutInflater.from(parent.getContext()).inflate(2131493108, parent, false));
        }
    }

    /**
     * Row for a non-apply record with date, comment text and an optional remark; tapping the
     * comment asks the adapter to open the score screen.
     */
    public static class ScoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView date;
        public AppCompatTextView comment;
        public AppCompatTextView remark;

        public ScoreHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            comment = v.findViewById(R.id.comment);
            comment.setOnClickListener(this);
            remark = v.findViewById(R.id.remark);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // getBindingAdapter returns null when the holder is no longer bound, and the tap is
            // dropped then.
            RecordAdapter adapter = (RecordAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            if (R.id.comment == id) {
                // Passes the absolute row position; the adapter subtracts one to skip the header
                // row.
                adapter.openScoreIfPositive(getAbsoluteAdapterPosition());
            }
        }

        public static ScoreHolder createScoreHolder(ViewGroup parent) {
            return new ScoreHolder(LayoutInflater.from(parent.getContext()).inflate(2131493109, parent, false));
        }
    }

    /**
     * Row for an apply record with up to three attachment thumbnails; each thumbnail tap opens the
     * pager at that image's index.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView date;
        public AppCompatTextView comment;
        public AppCompatImageView image1;
        public AppCompatImageView image2;
        public AppCompatImageView image3;

        public ImageHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            comment = v.findViewById(2131297814);
            image1 = v.findViewById(R.id.image1);
            image1.setOnClickListener(this);
            image2 = v.findViewById(R.id.image2);
            image2.setOnClickListener(this);
            image3 = v.findViewById(R.id.image3);
            image3.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            RecordAdapter adapter = (RecordAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }

            // The view ID picks the pager start page: image1 gives 0, image2 gives 1, image3 gives
            // 2, matching the fileUrlList index bound to that thumbnail.
            if (R.id.image1 == id) {
                adapter.openBigImage(getAbsoluteAdapterPosition(), 0);
            } else if (R.id.image2 == id) {
                adapter.openBigImage(getAbsoluteAdapterPosition(), 1);
            } else if (R.id.image3 == id) {
                adapter.openBigImage(getAbsoluteAdapterPosition(), 2);
            }
        }

        public static ImageHolder createImageHolder(ViewGroup parent) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(2131493107, parent, false));
        }
    }

    /**
     * Holder for rows whose record lookup yields null, so the adapter can still return a holder
     * for view type 0.
     */
    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        // 不显示任何内容的零尺寸条目
        public static PlaceholderHolder newPlaceholderHolder(ViewGroup parent) {
            View view = new View(parent.getContext());
            // Zero width and height keep this row from taking any space.
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return new PlaceholderHolder(view);
        }

        public PlaceholderHolder(View v) {
            super(v);
        }

        public static PlaceholderHolder createPlaceholderHolder(ViewGroup parent) {
            return newPlaceholderHolder(parent);
        }
    }

    // 第 0 项为订单信息，其后依次为售后记录
    public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Set directly by updateRecords; while it is null or empty getItemCount is 0, so no header
         * row is shown either.
         */
        public List<AfterSoldRecordsItemModel> records;

        /**
         * Opens the score screen only when the tapped record's score parses to a positive integer.
         * Any exception, such as a null item or a non-numeric score, is logged and nothing opens.
         * Example: row 2 reads records[1]; a score of "5" opens the screen, "0" does not.
         */
        public void openScoreIfPositive(int position) {
            try {
                AfterSoldRecordsItemModel item = ListUtils2.get(records, position - 1);
                int score = Integer.parseInt(item.score);
                if (score > 0) {
                    MyScoreActivity.start(getHostActivity());
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(tag, e);
            }
        }

        /**
         * View type constants; 0 is left for the placeholder row.
         */
        private static final int ITEM_TYPE_ORDER_INFO = 1;
        private static final int ITEM_TYPE_IMAGE = 2;
        private static final int ITEM_TYPE_SCORE = 3;

        /**
         * Row 0 is always the header; row n maps to records[n - 1], an apply record getting the
         * image layout and any other record the score layout. Example with two records: rows 0, 1
         * and 2 map to header, records[0] and records[1].
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_TYPE_ORDER_INFO;
            }
            AfterSoldRecordsItemModel model = ListUtils2.get(records, position - 1);
            if (model != null) {
                if (model.isApply()) {
                    return ITEM_TYPE_IMAGE;
                } else {
                    return ITEM_TYPE_SCORE;
                }
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on holder class rather than view type, since each view type has its own
            // holder class.
            if (holder instanceof OrderInfoHolder) {
                OrderInfoHolder orderInfoHolder = (OrderInfoHolder) holder;
                // The header reads its order number, price and payment from the first record, so
                // records[0] feeds both row 0 and row 1.
                AfterSoldRecordsItemModel model = ListUtils2.get(records, 0);
                if (model == null) {
                    return;
                }

                orderInfoHolder.orderNo.setText(model.orderNo);
                orderInfoHolder.price.setText(PriceFormatter.format(getHostActivity(), model.price));

                // A null payment is mapped to "" before the switch, since switching on a null
                // String throws; unknown values fall to the default text.
                switch (model.payment == null ? "" : model.payment) {
                    case "alipay":
                        orderInfoHolder.payment.setText(2131756582);
                        break;
                    case "wechatpay":
                        orderInfoHolder.payment.setText(2131756570);
                        break;
                    default:
                        orderInfoHolder.payment.setText(2131756072);
                        break;
                }
            } else if (holder instanceof ImageHolder) {
                ImageHolder imageHolder = (ImageHolder) holder;
                AfterSoldRecordsItemModel model = ListUtils2.get(records, position - 1);
                if (model == null) {
                    return;
                }

                imageHolder.date.setText(AndroidUtils.formatDateTime(Long.parseLong(model.date)));
                imageHolder.comment.setText(model.comment);

                String url;

                // Thumbnails are filled in order and stop at the first empty URL, hiding that slot
                // and all later ones; two URLs show image1 and image2 and hide image3. Every path
                // sets visibility for each remaining slot because a recycled holder may still show
                // an earlier row's images.
                url = ListUtils2.get(model.fileUrlList, 0);
                if (TextUtils.isEmpty(url)) {
                    imageHolder.image1.setVisibility(View.GONE);
                    imageHolder.image2.setVisibility(View.GONE);
                    imageHolder.image3.setVisibility(View.GONE);
                    return;
                } else {
                    imageHolder.image1.setVisibility(View.VISIBLE);
                    ImageLoader2.load(imageHolder.image1, url);
                }

                url = ListUtils2.get(model.fileUrlList, 1);
                if (TextUtils.isEmpty(url)) {
                    imageHolder.image2.setVisibility(View.GONE);
                    imageHolder.image3.setVisibility(View.GONE);
                    return;
                } else {
                    imageHolder.image2.setVisibility(View.VISIBLE);
                    ImageLoader2.load(imageHolder.image2, url);
                }

                url = ListUtils2.get(model.fileUrlList, 2);
                if (TextUtils.isEmpty(url)) {
                    imageHolder.image3.setVisibility(View.GONE);
                    return;
                } else {
                    imageHolder.image3.setVisibility(View.VISIBLE);
                    ImageLoader2.load(imageHolder.image3, url);
                }
            } else if (holder instanceof ScoreHolder) {
                ScoreHolder scoreHolder = (ScoreHolder) holder;
                AfterSoldRecordsItemModel model = ListUtils2.get(records, position - 1);
                if (model == null) {
                    return;
                }

                scoreHolder.date.setText(AndroidUtils.formatDateTime(Long.parseLong(model.date)));
                scoreHolder.comment.setText(model.comment);

                // Remark visibility is set on every bind so a recycled row does not keep an
                // earlier remark.
                if (TextUtils.isEmpty(model.remark)) {
                    scoreHolder.remark.setVisibility(View.GONE);
                } else {
                    scoreHolder.remark.setVisibility(View.VISIBLE);
                    scoreHolder.remark.setText(getString(2131755495, model.remark));
                }

                // The score line is appended after setText has replaced the comment, so rebinding
                // never stacks score lines. A non-numeric score is logged and the comment is shown
                // alone; a score of 0 or less adds nothing.
                try {
                    int score = Integer.parseInt(model.score);
                    if (score > 0) {
                        scoreHolder.comment.append("\n" + getString(2131755534, score));
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable(tag, e);
                }
            }
        }

        /**
         * Unknown view types, which is 0 from a null record, get the zero-size placeholder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (ITEM_TYPE_ORDER_INFO == viewType) {
                return OrderInfoHolder.createOrderInfoHolder(parent);
            } else if (ITEM_TYPE_IMAGE == viewType) {
                return ImageHolder.createImageHolder(parent);
            } else if (ITEM_TYPE_SCORE == viewType) {
                return ScoreHolder.createScoreHolder(parent);
            } else {
                return PlaceholderHolder.createPlaceholderHolder(parent);
            }
        }

        /**
         * Maps the row back to records[position - 1] and opens the pager on its file URLs at the
         * tapped index.
         */
        public void openBigImage(int position, int viewPagerPosition) {
            BigImagePagerActivity.start(getHostActivity(), ListUtils2.get(records, position - 1).fileUrlList, viewPagerPosition);
        }

        @Override
        public int getItemCount() {
            // One extra row for the header when there is at least one record; three records give
            // four rows, zero records give none.
            int count = ListUtils2.size(records);
            return count == 0 ? 0 : count + 1;
        }
    }

}
