/*
 * Shows a pushed coupon notice, passed as a serialized PushCouponModel extra, above a list of the
 * related coupons. onCreate fills the header from the notice, picks a status icon by msgType and
 * marks the notice read. It then asks MessageCouponViewModel to load coupons for the notice's
 * objectID into couponsLiveData. onCouponResult receives those events, shows the coupon count and
 * hands the list to CouponAdapter, which binds each CouponModel into a CouponViewHolder. Tapping a
 * row's action button routes through the adapter to onCouponClick. That opens a product detail, a
 * product list or the shop page, chosen by objecttype, and then closes this screen.
 */
package com.selsaro.wateraffairs.modules.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.message.vm.MessageCouponViewModel;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.receiver.model.PushCouponModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.ListUtils2;
import unnamed.MessageOpener;

/** 优惠券提示页 */
public class MessageCouponActivity extends BaseActivity {
    /**
     * The notice read from the intent; it is non-null once onCreate passes its check.
     */
    public PushCouponModel pushCoupon;
    public MessageCouponViewModel viewModel;
    /**
     * Passed to loadCoupons; events delivered on it are handled by onCouponResult.
     */
    public final EventLiveData<List<CouponModel>> couponsLiveData = new EventLiveData<>();
    public HeaderViews headerViews;
    /**
     * Set in onCreate before couponsLiveData is observed, so onCouponResult always finds it.
     */
    public CouponAdapter adapter;

    /** Returns the intent when {@code created} is true; otherwise starts the activity and returns null. */
    public static Intent newIntent(Context context, PushCouponModel object, boolean created) {
        Intent intent = new Intent(context, MessageCouponActivity.class);
        intent.putExtra("PushCouponModel", object);
        if (created) {
            return intent;
        } else {
            context.startActivity(intent);
            return null;
        }
    }

    /**
     * Inflates activity_msg_coupon_list in its constructor and holds the header views and the
     * coupon RecyclerView; close only sets these fields to null.
     */
    public class HeaderViews implements View.OnClickListener,
            AutoCloseable {
        public CommonTitleBar titleBar;
        public AppCompatTextView titleView;
        public AppCompatTextView contentView;
        public AppCompatTextView dateView;
        public AppCompatTextView countView;
        public AppCompatImageView statusIcon;
        public RecyclerView couponList;
        public LinearLayoutCompat resultLayout;

        public HeaderViews(Activity hostActivity) {
            hostActivity.setContentView(R.layout.activity_msg_coupon_list);

            titleBar = hostActivity.findViewById(R.id.title_bar);
            dateView = hostActivity.findViewById(R.id.text_date);
            titleView = hostActivity.findViewById(R.id.title_view);
            statusIcon = hostActivity.findViewById(R.id.image_state);
            contentView = hostActivity.findViewById(R.id.text_content);
            resultLayout = hostActivity.findViewById(R.id.layout_result);
            countView = hostActivity.findViewById(R.id.text_count);
            couponList = hostActivity.findViewById(R.id.recycler_view);
        }

        @Override
        public void close() {
            titleBar = null;
            dateView = null;
            titleView = null;
            statusIcon = null;
            contentView = null;
            resultLayout = null;
            countView = null;
            couponList = null;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        /**
         * Like the other getters, returns the field of the HeaderViews passed in, not of this
         * instance.
         */
        public CommonTitleBar getTitleBar(HeaderViews hvs) {
            return hvs.titleBar;
        }

        public AppCompatTextView getDateView(HeaderViews hvs) {
            return hvs.dateView;
        }

        public AppCompatImageView getStatusIcon(HeaderViews hvs) {
            return hvs.statusIcon;
        }

        public AppCompatTextView getTitleView(HeaderViews hvs) {
            return hvs.titleView;
        }

        public AppCompatTextView getContentView(HeaderViews hvs) {
            return hvs.contentView;
        }

        public RecyclerView getCouponList(HeaderViews hvs) {
            return hvs.couponList;
        }

        public LinearLayoutCompat getResultLayout(HeaderViews hvs) {
            return hvs.resultLayout;
        }

        public AppCompatTextView getCountView(HeaderViews hvs) {
            return hvs.countView;
        }
    }

    /**
     * Handles one load result; param 0 is cast to String and used as the error text. REFRESH shows
     * the result layout and fills the count string with the list size, so 3 coupons gives the
     * format filled with 3. It then replaces the adapter's list and calls a full
     * notifyDataSetChanged. Both error types show a debug toast and hide the result layout. Other
     * event types change nothing.
     */
    public final void onCouponResult(EventLiveData.EventData<List<CouponModel>> event) {
        final String message = (String) event.getParam(0);
        switch (event.getType()) {
            case REFRESH: {
                headerViews.getResultLayout(headerViews).setVisibility(View.VISIBLE);
                headerViews.getCountView(headerViews).setText(getString(R.string.fmt_msg_my_coupon, event.getData().size()));
                // setCoupons stores the given list itself, so the adapter shows whatever this list
                // holds.
                adapter.setCoupons(adapter, event.getData());
                adapter.notifyDataSetChanged();
            } break;
            case ERROR_NETWORK:
            case ERROR_CONTENT: {
                showDebugToast(message);
                headerViews.getResultLayout(headerViews).setVisibility(View.GONE);
            } break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the base class sees them during its onCreate;
        // HeaderViews then sets the layout.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        pushCoupon = (PushCouponModel) getIntent().getSerializableExtra("PushCouponModel");
        if (pushCoupon == null) {
            showDebugToast("msg 为空");
            finish();
            return;
        }
        // HeaderViews must come first, because its constructor sets the content view that every
        // lookup below depends on.
        headerViews = new HeaderViews(this);
        setStatusBarForView(headerViews.getTitleBar(headerViews), true);
        this.viewModel = getViewModel(MessageCouponViewModel.class);
        observeModel(viewModel);
        headerViews.getDateView(headerViews).setText(AndroidUtils.formatDateTime(pushCoupon.createDate));
        // Only "couponGet" and "couponExpire" change the icon; any other msgType keeps the
        // layout's default image.
        if ("couponGet".equals(pushCoupon.msgType)) {
            headerViews.getStatusIcon(headerViews).setImageResource(R.drawable.lc_logo_circle);
        } else if ("couponExpire".equals(pushCoupon.msgType)) {
            headerViews.getStatusIcon(headerViews).setImageResource(R.drawable.label_expired_circle);
        }
        // 标题/内容
        headerViews.getTitleView(headerViews).setText(pushCoupon.title);
        headerViews.getContentView(headerViews).setText(pushCoupon.content);
        // 对应的优惠券数据
        headerViews.getCouponList(headerViews).setAdapter(adapter = new CouponAdapter());
        // Adds a horizontal divider decoration built with a transparent colour and a 4 dp value
        // converted to pixels.
        headerViews.getCouponList(headerViews).addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getHostActivity())
                .j(Color.TRANSPARENT)
                .n(DensityUtils.dp2px(getHostActivity(), 4.0F)).s()
        );
        // The notice is marked read every time this screen opens, with no isRead check.
        MessageOpener.markAsRead(getHostActivity(), pushCoupon.id);
        // Registered before loadCoupons is called, so the observer is in place for the first
        // result.
        couponsLiveData.observe(this, (event) -> onCouponResult(event));
        viewModel.loadCoupons(pushCoupon.objectID, couponsLiveData);
    }

    /**
     * Holds the views of one item_msg_coupon row. The action button is the only view that forwards
     * clicks, and close detaches that listener before dropping the references.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout itemLayout;
        public AppCompatTextView actionButton;
        public AppCompatTextView discountView;
        public AppCompatTextView nameView;
        public AppCompatTextView expireView;
        public AppCompatTextView descView;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_coupon);
            discountView = itemView.findViewById(R.id.text_discount);
            nameView = itemView.findViewById(R.id.title_view);
            descView = itemView.findViewById(R.id.text_desc);
            expireView = itemView.findViewById(R.id.text_expire);
            actionButton = itemView.findViewById(R.id.btn_use_now);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void close() {
            itemLayout = null;
            discountView = null;
            nameView = null;
            descView = null;
            expireView = null;
            View button = this.actionButton;
            if (button != null) {
                button.setOnClickListener(null);
                this.actionButton = null;
            }
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // getBindingAdapter returns null when the holder is not bound to an adapter, for
            // example after recycling, so the click is ignored.
            CouponAdapter adapter =  (CouponAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }
            if (R.id.btn_use_now == id) {
                // The position is read at click time, not captured at bind time, so it follows
                // later inserts or removals.
                adapter.handleItemClick(adapter, getBindingAdapterPosition());
            }
        }

        public ConstraintLayout getItemLayout(CouponViewHolder vh) {
            return vh.itemLayout;
        }

        public AppCompatTextView getActionButton(CouponViewHolder vh) {
            return vh.actionButton;
        }

        public AppCompatTextView getDiscountView(CouponViewHolder vh) {
            return vh.discountView;
        }

        public AppCompatTextView getNameView(CouponViewHolder vh) {
            return vh.nameView;
        }

        public AppCompatTextView getExpireView(CouponViewHolder vh) {
            return vh.expireView;
        }

        public AppCompatTextView getDescView(CouponViewHolder vh) {
            return vh.descView;
        }

        /**
         * Inflates with attachToRoot false, so the RecyclerView, not this call, adds the row to
         * the parent.
         */
        public static CouponViewHolder create(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_msg_coupon, parent, false);
            return new CouponViewHolder(itemView);
        }
    }

    /**
     * An inner class, so it can use the activity's getString, toasts and finish. It holds the list
     * given to setCoupons and formats discounts with up to two decimals.
     */
    public class CouponAdapter extends RecyclerView.Adapter<CouponViewHolder> {
        public List<CouponModel> coupons;
        /**
         * The pattern #.## drops trailing zeros: a numeric discount of 8.0 shows as 8, 8.5 as 8.5
         * and 8.456 as 8.46.
         */
        public final DecimalFormat discountFormat = new DecimalFormat("#.##");

        public void setCoupons(CouponAdapter adapter, List<CouponModel> coupons) {
            adapter.coupons = coupons;
        }

        public void handleItemClick(CouponAdapter adapter, int adapterPosition) {
            adapter.onCouponClick(adapterPosition);
        }

        @NonNull
        @Override
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return CouponViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
            final CouponModel coupon = ListUtils2.get(coupons, position);
            if (null == coupon) {
                return;
            } else if ("0".equals(coupon.getStatus())) {
                holder.getItemLayout(holder).setSelected(true);
                holder.getActionButton(holder).setText(R.string.label_use_now);
                holder.getActionButton(holder).setClickable(true);
            } else {
                holder.getItemLayout(holder).setSelected(false);
                holder.getActionButton(holder).setClickable(false);
                if ("1".equals(coupon.getStatus())) {
                    holder.getActionButton(holder).setText(R.string.label_used);
                } else {
                    holder.getActionButton(holder).setText(R.string.label_expire);
                }
            }
            final String discount = discountFormat.format(coupon.getDiscount());
            holder.getDiscountView(holder).setText(discount);
            holder.getNameView(holder).setText(coupon.getName());
            holder.getExpireView(holder).setText(getString(R.string.fmt_coupon_expire_data,
                    AndroidUtils.formatDatePart(coupon.getExpireDate())));
            holder.getDescView(holder).setText(coupon.getDesc());
        }

        /**
         * Routes by objecttype. "product" and "userProduct" need a productId and open the
         * commodity detail. "specific" needs a productIdList and opens the commodity list titled
         * with the coupon name. Any other value, including null, opens the shop page with a source
         * label. An empty id shows a toast and returns before finish, so the screen stays open;
         * only a started route closes it.
         */
        public final void onCouponClick(int bindingAdapterPosition) {
            final CouponModel coupon = ListUtils2.get(coupons, bindingAdapterPosition);
            if (null == coupon) {
                return;
            }
            final String objecttype = coupon.getObjecttype();
            if (TextUtils.equals("product", objecttype)
                || TextUtils.equals("userProduct", objecttype)) {
                if (TextUtils.isEmpty(coupon.getProductId())) {
                    showShortToast(getString(R.string.title_coupon_no_obj_id));
                    return;
                }
                // The value returned by createIntent is not used here.
                ShopLifeCommodityDetailActivity.createIntent(getHostActivity(), "shop",
                        coupon.getProductId(),null,false);
            } else if (TextUtils.equals("specific", objecttype)) {
                if (TextUtils.isEmpty(coupon.getProductIdList())) {
                    showShortToast(getString(R.string.title_coupon_no_obj_id));
                    return;
                }
                ShopLifeCommodityListActivity.createParamsIntent(getHostActivity(),
                        coupon.getName(), "shop", coupon.getProductIdList(),
                        null, false);
            } else {
                ShopLifeActivity.start(getHostActivity(), "消息中心-优惠券");
            }
            finish();
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(coupons);
        }
    }
}
