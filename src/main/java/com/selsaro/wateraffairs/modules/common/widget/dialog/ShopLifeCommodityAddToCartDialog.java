/*
 * Shows a sheet where the user picks a product specification and a quantity, then buys now or adds
 * to the cart. create subscribes the dialog's handlers to the view model's goods, specification
 * and marketing live data and to the dialog's own message and result events. createContentView
 * builds the views and replays data that arrived earlier; initViews then renders the goods and
 * applies the mode. The selected specification held in viewModel.specificationLiveData is the
 * shared state: the adapter highlights it, tapping a row posts a new one, and specObserver redraws
 * the title, price, stock and quantity limits. The quantity is copied into that specification's
 * buyCount as it changes and before each button action, and release detaches every observer.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.NumberView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;
import com.selsaro.wateraffairs.modules.groups.model.PiningGroupListModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.selsaro.wateraffairs.modules.shoppingmall.vm.ShopLifeCommodityDetailViewModel;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.ImageLoader2;
import unnamed.ListUtils2;
import unnamed.PriceFormatter;

public class ShopLifeCommodityAddToCartDialog extends BaseAnimDialog {

    /**
     * 消息事件
     */
    public final EventLiveData<Boolean> messageEvent = new EventLiveData<>();

    /**
     * 结果事件
     */
    public final EventLiveData<Boolean> resultEvent = new EventLiveData<>();

    /**
     * 模式
     */
    public int mode;

    /**
     * 操作监听器
     */
    public ActionListener listener;

    /**
     * 商品页面数据模型
     */
    public ShopLifeCommodityDetailViewModel viewModel;

    /**
     * 视图
     */
    public AddToCartViews views;

    /**
     * 规格适配器
     */
    public SpecAdapter specAdapter;

    /**
     * @param context 上下文
     */
    public ShopLifeCommodityAddToCartDialog(Context context) {
        super(context);
    }

    /**
     * 添加到购物车弹窗
     *
     * @param activity  活动页面
     * @param owner     生命周期所有者
     * @param viewModel 商品页面数据模型
     * @param listener  操作监听器
     * @return 弹窗实例
     */
    public static ShopLifeCommodityAddToCartDialog create(
            Activity activity,
            LifecycleOwner owner,
            ShopLifeCommodityDetailViewModel viewModel,
            ActionListener listener) {

        ShopLifeCommodityAddToCartDialog dialog = new ShopLifeCommodityAddToCartDialog(activity);
        dialog.viewModel = viewModel;
        dialog.listener = listener;
        // Goods, specification and marketing changes go to onGoodsChanged, onSpecChanged and
        // onMarketingChanged. Each handler returns early while views is still null, so events that
        // arrive before the content view exists are only drawn later by the replay in
        // createContentView and initViews.
        viewModel.goodsLiveData.observe(owner, dialog.goodsObserver);
        viewModel.specificationLiveData.observe(owner, dialog.specObserver);
        viewModel.marketingLiveData.observe(owner, dialog.marketingObserver);
        // The dialog's own events feed onMessage and onResult, which turn them into toasts through
        // the listener.
        dialog.messageEvent.observe(owner, dialog.messageObserver);
        dialog.resultEvent.observe(owner, dialog.resultObserver);
        return dialog;
    }

    /**
     * 规格变动观察器
     */
    public final Observer<EventLiveData.EventData<ProductSpecificationModel>> specObserver
            = event -> onSpecChanged(event);

    /**
     * 营销信息变动观察器
     */
    public final Observer<EventLiveData.EventData<MarketingModel>> marketingObserver
            = event -> onMarketingChanged(event);

    /**
     * @param inflater 填充器
     * @return 内容视图
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        bindViews = false;
        views = new AddToCartViews(inflater, null);
        // The coupon panel starts hidden, and only onMarketingChanged shows it, for a model whose
        // generic type is "coupon".
        AddToCartViews.getCouponPanel(views).setVisibility(View.GONE);
        // A wrapping row layout lets specification labels flow left to right and break onto new
        // lines, aligned to the start, instead of forming a fixed grid.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        AddToCartViews.getSpecList(views).setLayoutManager(layoutManager);
        // specAdapter is only assigned here, so onSpecChanged and onGoodsChanged depend on the
        // content view having been created first.
        AddToCartViews.getSpecList(views).setAdapter(specAdapter = new SpecAdapter());
        AddToCartViews.getQuantityView(views).setOnInputNumberListener(new NumberView.NumberInputListener() {
            @Override
            public void onMaxReached(NumberView view, int limit) {
                // listener becomes null after release, so the toast is skipped then.
                if (listener() != null) {
                    listener().showToast(getContext().getString(2131755948));
                }
            }

            @Override
            public void onNumberChanged(NumberView view, int value) {
                // Each change of the number is written straight into the currently selected
                // specification. When nothing is selected, the value is only kept in the view
                // until saveBuyCount runs.
                ProductSpecificationModel data = viewModel().specificationLiveData.getData();
                if (data != null) {
                    data.buyCount = value;
                }
            }
        });

        //
        // 刷新数据
        //
        if (!viewModel.specificationLiveData.isNoData()) {
            // Observers may have fired before views existed and returned early, so the latest
            // specification and marketing values held by the live data are applied now.
            onSpecChanged(viewModel.specificationLiveData.getValue());
        }
        if (!viewModel.marketingLiveData.isNoData()) {
            onMarketingChanged(viewModel.marketingLiveData.getValue());
        }
        return AddToCartViews.getRoot(views);
    }

    /**
     * @param content 内容视图
     */
    @Override
    public void initViews(View content) {
        // Rendering the goods here replaces the spec list, auto-selects the first specification in
        // stock and resets the quantity to 1.
        onGoodsChanged(viewModel.goodsLiveData.getValue());
        // A mode of 0 means add to cart, and any other value means buy now.
        setCartMode(mode != 0);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden first in case the quantity field is still being edited when the
        // sheet closes.
        AddToCartViews.getQuantityView(views).hideKeyboard();
        super.dismiss();
    }

    /**
     * @param event 事件数据
     */
    public final void onMarketingChanged(EventLiveData.EventData<MarketingModel> event) {
        if (views == null) {
            return;
        }
        MarketingModel model = event.getData();
        // A null model or an empty id means there is no marketing offer, so the panel is hidden.
        if (model == null || TextUtils.isEmpty(model.getId())) {
            AddToCartViews.getCouponPanel(views).setVisibility(View.GONE);
            return;
        }
        if ("coupon".equals(model.getGenericType())) {
            AddToCartViews.getDiscountText(views).setText(String.valueOf(model.getDiscount()));
            // isReceive 0 leaves the detail button active and clickable, while 1 and 2 make it
            // inactive with their own status texts. Any other value keeps the previous button
            // state but still shows the panel.
            switch (model.getIsReceive()) {
                case 0:
                    AddToCartViews.getCouponStatusText(views).setText(2131755559);
                    AddToCartViews.getDetailButton(views).setClickable(true);
                    AddToCartViews.getDetailButton(views).setActivated(true);
                    break;
                case 1:
                    AddToCartViews.getCouponStatusText(views).setText(2131755561);
                    AddToCartViews.getDetailButton(views).setActivated(false);
                    AddToCartViews.getDetailButton(views).setClickable(false);
                    break;
                case 2:
                    AddToCartViews.getCouponStatusText(views).setText(2131755560);
                    AddToCartViews.getDetailButton(views).setActivated(false);
                    AddToCartViews.getDetailButton(views).setClickable(false);
                    break;
                default:
                    break;
            }
            AddToCartViews.getCouponPanel(views).setVisibility(View.VISIBLE);
        } else {
            AddToCartViews.getCouponPanel(views).setVisibility(View.GONE);
        }
    }

    /**
     * Observers are only removed while viewModel is set, so a second call just clears the fields.
     * After this, showFor and saveBuyCount, which read viewModel, cannot be used.
     */
    public void release() {
        if (viewModel != null) {
            viewModel.specificationLiveData.removeObserver(specObserver);
            viewModel.marketingLiveData.removeObserver(marketingObserver);
            viewModel.goodsLiveData.removeObserver(goodsObserver);
            messageEvent.removeObserver(messageObserver);
            resultEvent.removeObserver(resultObserver);
        }
        listener = null;
        viewModel = null;
    }

    /**
     * 商品变动观察器
     */
    public final Observer<EventLiveData.EventData<GenericGoodsModel>> goodsObserver
            = event -> onGoodsChanged(event);

    /**
     * 消息观察器
     */
    public final Observer<EventLiveData.EventData<Boolean>> messageObserver
            = event -> onMessage(event);

    /**
     * 结果观察器
     */
    public final Observer<EventLiveData.EventData<Boolean>> resultObserver
            = event -> onResult(event);

    /**
     * @param event 事件
     */
    public final void onMessage(EventLiveData.EventData<Boolean> event) {
        // Parameter 0 carries the text to show when the data is false. A true value shows a fixed
        // string resource instead.
        String text = event.getParam(0);
        if (event.getData()) {
            listener.showToast(getContext().getString(2131756405));
        } else {
            listener.showToast(text);
        }
    }

    /**
     * @param event 事件
     */
    public final void onGoodsChanged(EventLiveData.EventData<GenericGoodsModel> event) {
        if (views == null || event == null) {
            return;
        }
        GenericGoodsModel data = event.getData();
        // Only REFRESH events are drawn; every other event type is ignored.
        switch (event.getType()) {
            case REFRESH:
                //
                // 显示商品信息
                //
                ImageLoader2.loadImage(AddToCartViews.getImage(views), ListUtils2.get(data.getProduct().fileUrl, 0));

                //
                // 显示规格列表
                //
                SpecAdapter.setSpecs(specAdapter, data.getProduct().spc);
                // The adapter keeps the product's list by reference, so a full redraw follows the
                // swap.
                specAdapter.notifyDataSetChanged();

                //
                // 默认选中第1个有库存的规格
                //
                if (ListUtils2.isNotEmpty(data.getProduct().spc)) {
                    // The labelled block lets the loop stop at the first specification with amount
                    // above zero. For example, amounts [0, 3, 5] select the second one. If none is
                    // in stock, the current selection stays as it was.
                    select:
                    {
                        for (ProductSpecificationModel spec : data.getProduct().spc) {
                            if (spec.amount > 0) {
                                // The choice goes through the live data rather than straight to
                                // the views, so onSpecChanged draws it and the adapter highlights
                                // it when the observer fires.
                                viewModel.specificationLiveData.postRefresh(spec);
                                break select;
                            }
                        }
                    }
                }
                // The quantity restarts at 1 whenever the goods are refreshed.
                AddToCartViews.getQuantityView(views).setNumber(1, true, true);
                break;
        }
    }

    /**
     * @param event 事件
     */
    public final void onResult(EventLiveData.EventData<Boolean> event) {
        // Same as onMessage, but with a different success string resource.
        String text = event.getParam(0);
        if (event.getData()) {
            listener.showToast(getContext().getString(2131756412));
        } else {
            listener.showToast(text);
        }
    }

    /**
     * @param event 事件数据
     */
    public final void onSpecChanged(EventLiveData.EventData<ProductSpecificationModel> event) {
        if (views == null) {
            return;
        }
        // When the data or the listener is missing, the texts are left untouched, but the list is
        // still redrawn so its highlight matches the current selection.
        ProductSpecificationModel data = event.getData();
        if (data != null && listener != null) {
            //
            // 规格标题
            //
            AddToCartViews.getTitleText(views).setText(getContext().getString(2131755536, data.label));

            //
            // 单价
            //
            AddToCartViews.getPriceText(views).setText(PriceFormatter.format(getContext(), listener.getUnitPrice(this, data)));

            //
            // 库存状态
            //
            int stock = listener.getBuyLimit(this, data);
            // The stock figure comes from listener.getBuyLimit, not from spec.amount.
            AddToCartViews.getStockText(views).setText(getContext().getString(2131755565, stock));
            // The upper bound is the smaller of the spec's own buyLimit and the listener's limit.
            // For example, buyLimit 10 with a stock of 4 allows 1 to 4.
            AddToCartViews.getQuantityView(views).setLimit(1, Math.min(data.buyLimit, stock));
        }
        // The redraw moves the selected highlight in the adapter to the new specification.
        specAdapter.notifyDataSetChanged();
    }

    /**
     * Runs before each button callback, so the listener reads the quantity currently shown from
     * buyCount.
     */
    public final void saveBuyCount() {
        ProductSpecificationModel data = viewModel.specificationLiveData.getData();
        if (data != null) {
            data.buyCount = AddToCartViews.getQuantityView(views).getCurrentNumber();
        }
    }

    /**
     * 设置购物车弹窗模式
     *
     * @param buyNow true 是立即购买，否则是加入购物车
     */
    public final void setCartMode(boolean buyNow) {
        if (views == null) {
            return;
        }
        // Buy-now shows only the confirm button, while cart mode shows the buy panel with its add
        // and close buttons.
        if (buyNow) {
            AddToCartViews.getBuyPanel(views).setVisibility(View.GONE);
            AddToCartViews.getConfirmButton(views).setVisibility(View.VISIBLE);
        } else {
            AddToCartViews.getBuyPanel(views).setVisibility(View.VISIBLE);
            AddToCartViews.getConfirmButton(views).setVisibility(View.GONE);
        }
    }

    /**
     * The mode is stored so that initViews and getMode see it. setCartMode is a no-op here if
     * views does not exist yet. repost follows show so the specification is redrawn into views
     * that exist by then.
     */
    public void showFor(int mode) {
        this.mode = mode;
        setCartMode(mode != 0);
        super.show();
        viewModel.specificationLiveData.repost();
    }

    /**
     * @return 获取动作模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * The host supplies per-specification price and buy limits, shows toasts, and receives the
     * detail, close, buy-now and add-to-cart actions.
     */
    public interface ActionListener {
        void showToast(String message);

        void onCloseClick(ShopLifeCommodityAddToCartDialog dialog);

        void onDetailClick(ShopLifeCommodityAddToCartDialog dialog);

        void onBuyNow(ShopLifeCommodityAddToCartDialog dialog);

        void onAddToCart(ShopLifeCommodityAddToCartDialog dialog);

        /**
         * A result of 0 makes the specification unselectable in the list, and any result also caps
         * the quantity.
         */
        int getBuyLimit(ShopLifeCommodityAddToCartDialog dialog, ProductSpecificationModel spec);

        double getUnitPrice(ShopLifeCommodityAddToCartDialog dialog, ProductSpecificationModel spec);

        EventLiveData<Boolean> getAddEvent(ShopLifeCommodityAddToCartDialog dialog);

        EventLiveData<Boolean> getStatusEvent(ShopLifeCommodityAddToCartDialog dialog);

        EventLiveData<PreOrderInfoModel> getPreOrderEvent(ShopLifeCommodityAddToCartDialog dialog);

        PiningGroupListModel getGroupInfo(ShopLifeCommodityAddToCartDialog dialog);

        /**
         * @param message 提示消息
         */
        void onPrompt(int status, String message);
    }

    /**
     * This private accessor lets the inner views and adapter read the dialog's view model.
     */
    private ShopLifeCommodityDetailViewModel viewModel() {
        return viewModel;
    }

    public static ShopLifeCommodityDetailViewModel getViewModel(ShopLifeCommodityAddToCartDialog dialog) {
        return dialog.viewModel;
    }

    public static EventLiveData<Boolean> getMessageEvent(ShopLifeCommodityAddToCartDialog dialog) {
        return dialog.messageEvent;
    }

    public static EventLiveData<Boolean> getResultEvent(ShopLifeCommodityAddToCartDialog dialog) {
        return dialog.resultEvent;
    }

    private ActionListener listener() {
        return listener;
    }

    /**
     * Holds the content view's children and routes their clicks. It is an inner class so that
     * onClick can reach listener(), saveBuyCount and dismiss.
     */
    public class AddToCartViews implements View.OnClickListener {

        public View root;

        public AppCompatImageView image;

        public AppCompatTextView priceText;

        public AppCompatTextView stockText;

        public AppCompatTextView titleText;

        public RecyclerView specList;

        public NumberView quantityView;

        public LinearLayoutCompat couponPanel;

        public LinearLayoutCompat detailButton;

        public AppCompatTextView discountText;

        public AppCompatTextView couponStatusText;

        public AppCompatTextView confirmButton;

        public LinearLayoutCompat buyPanel;

        public AppCompatTextView addButton;

        public AppCompatTextView closeButton;

        /**
         * Children are looked up by id in root. The detail, confirm, add and close controls get
         * this object as their click listener.
         */
        public AddToCartViews(View root) {
            this.root = root;
            //
            // 规格图
            //
            image = root.findViewById(R.id.image_view);

            //
            // 价格文本
            //
            priceText = root.findViewById(R.id.unit_price_text);

            //
            // 库存
            //
            stockText = root.findViewById(R.id.stock_text);

            //
            // 规格标题
            //
            titleText = root.findViewById(R.id.spec_label_text);

            //
            // 规格列表
            //
            specList = root.findViewById(R.id.spec_list);

            //
            // 数量控制
            //
            quantityView = root.findViewById(R.id.quantity_view);

            //
            // 优惠券面板
            //
            couponPanel = root.findViewById(R.id.coupon_panel);
            detailButton = root.findViewById(R.id.detail_button);
            detailButton.setOnClickListener(this);
            discountText = root.findViewById(R.id.coupon_discount_text);
            couponStatusText = root.findViewById(R.id.coupon_status_text);

            //
            // 确定按钮
            //
            confirmButton = root.findViewById(R.id.confirm_button);
            confirmButton.setOnClickListener(this);

            //
            // 购买面板，添加到购物车按钮、关闭按钮
            //
            buyPanel = root.findViewById(R.id.buy_panel);
            addButton = root.findViewById(R.id.add_button);
            addButton.setOnClickListener(this);
            closeButton = root.findViewById(R.id.close_button);
            closeButton.setOnClickListener(this);
        }

        public AddToCartViews(LayoutInflater inflater, ViewGroup viewGroup) {
            this(inflater.inflate(R.layout.shop_group_add_to_cart_dialog_content, viewGroup, false));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // After release the listener is null and every click is ignored.
            if (listener() == null) {
                return;
            }
            // The detail button neither saves the quantity nor closes the sheet. The other three
            // save the quantity first so the callback sees it, then call the listener, then
            // dismiss.
            if (R.id.detail_button == id) {
                listener().onDetailClick(ShopLifeCommodityAddToCartDialog.this);
            } else if (R.id.confirm_button == id) {
                saveBuyCount();
                listener().onBuyNow(ShopLifeCommodityAddToCartDialog.this);
                dismiss();
            } else if (R.id.add_button == id) {
                saveBuyCount();
                listener().onAddToCart(ShopLifeCommodityAddToCartDialog.this);
                dismiss();
            } else if (R.id.close_button == id) {
                saveBuyCount();
                listener().onCloseClick(ShopLifeCommodityAddToCartDialog.this);
                dismiss();
            }
        }

        /**
         * The static getters return the matching view, or null if the id was not found in the
         * layout.
         */
        public static LinearLayoutCompat getCouponPanel(AddToCartViews views) {
            return views.couponPanel;
        }

        public static AppCompatTextView getDiscountText(AddToCartViews views) {
            return views.discountText;
        }

        public static View getRoot(AddToCartViews views) {
            return views.root;
        }

        public static AppCompatImageView getImage(AddToCartViews views) {
            return views.image;
        }

        public static AppCompatTextView getTitleText(AddToCartViews views) {
            return views.titleText;
        }

        public static AppCompatTextView getPriceText(AddToCartViews views) {
            return views.priceText;
        }

        public static AppCompatTextView getStockText(AddToCartViews views) {
            return views.stockText;
        }

        public static LinearLayoutCompat getBuyPanel(AddToCartViews views) {
            return views.buyPanel;
        }

        public static AppCompatTextView getConfirmButton(AddToCartViews views) {
            return views.confirmButton;
        }

        public static AppCompatTextView getCouponStatusText(AddToCartViews views) {
            return views.couponStatusText;
        }

        public static LinearLayoutCompat getDetailButton(AddToCartViews views) {
            return views.detailButton;
        }

        public static RecyclerView getSpecList(AddToCartViews views) {
            return views.specList;
        }

        public static NumberView getQuantityView(AddToCartViews views) {
            return views.quantityView;
        }
    }

    /**
     * 规格视图持有者
     */
    public static class SpecViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, AutoCloseable {

        public AppCompatTextView labelView;

        /**
         * @param itemView 列表项视图
         */
        public SpecViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.spec_label_text);
            // onBindViewHolder turns clicking off for out-of-stock and already selected labels, so
            // this handler only fires for selectable rows.
            labelView.setOnClickListener(this);
        }

        /**
         * @param parent 父视图
         * @return 视图持有者
         */
        public static SpecViewHolder create(ViewGroup parent) {
            return new SpecViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shop_group_add_to_cart_dialog_spec_item, parent, false));
        }

        @Override
        public void close() {
            // Detaches the click handler and drops the label, so getLabelView returns null
            // afterwards.
            if (labelView != null) {
                labelView.setOnClickListener(null);
                labelView = null;
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The binding adapter is null once the holder is detached, and such clicks are
            // ignored.
            SpecAdapter adapter = (SpecAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.spec_label_text == id) {
                adapter.selectSpec(getBindingAdapterPosition());
            }
        }

        public static AppCompatTextView getLabelView(SpecViewHolder holder) {
            return holder.labelView;
        }
    }

    /**
     * Lists the current product's specifications and marks which one is selected in the view
     * model.
     */
    public class SpecAdapter extends RecyclerView.Adapter<SpecViewHolder> {

        public List<ProductSpecificationModel> specs;

        public SpecAdapter() {
        }

        public static List<ProductSpecificationModel> setSpecs(
                SpecAdapter adapter, List<ProductSpecificationModel> specs) {

            adapter.specs = specs;
            return specs;
        }

        @NonNull
        @Override
        public SpecViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            return SpecViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(
                @NonNull SpecViewHolder holder, int position) {

            // A null entry leaves the holder as it is. Binding also stops when there is no
            // listener, since limits come from it.
            ProductSpecificationModel data = ListUtils2.get(specs, position);
            if (data == null) {
                return;
            }
            if (listener() == null) {
                return;
            }
            int buyLimit = listener().getBuyLimit(
                    ShopLifeCommodityAddToCartDialog.this, data);
            SpecViewHolder.getLabelView(holder).setText(data.label);
            // There are three states: a limit of 0 is inactive and unclickable. The selected
            // specification, matched by identity, is activated, selected and unclickable. Any
            // other is activated, unselected and clickable.
            if (buyLimit == 0) {
                //
                // 不可选
                //
                SpecViewHolder.getLabelView(holder).setActivated(false);
                SpecViewHolder.getLabelView(holder).setClickable(false);
            } else {
                if (viewModel() != null && viewModel().specificationLiveData.getData() == data) {
                    //
                    // 当前激活的规格无须触发点击事件
                    //
                    SpecViewHolder.getLabelView(holder).setActivated(true);
                    SpecViewHolder.getLabelView(holder).setSelected(true);
                    SpecViewHolder.getLabelView(holder).setClickable(false);
                } else {
                    SpecViewHolder.getLabelView(holder).setActivated(true);
                    SpecViewHolder.getLabelView(holder).setSelected(false);
                    SpecViewHolder.getLabelView(holder).setClickable(true);
                }
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(specs);
        }

        /**
         * @param position 选择的规格索引
         */
        public void selectSpec(int position) {
            // The identity check avoids posting the specification that is already selected, which
            // would redraw everything for nothing.
            ProductSpecificationModel data = ListUtils2.get(specs, position);
            if (data == null) {
                return;
            }
            //
            // 如果已选中则不用重复刷新数据
            //
            if (data != viewModel().specificationLiveData.getData()) {
                viewModel().specificationLiveData.postRefresh(data);
            }
        }
    }
}
