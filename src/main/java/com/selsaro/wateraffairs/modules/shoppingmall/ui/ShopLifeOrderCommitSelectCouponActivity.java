/*
 * Lets the user pick one coupon for an order and posts the choice on the event bus before closing.
 * start hands over the coupon groups and the current selection through static fields. onCreate
 * flattens them into one adapter list, with available groups and their coupons first and
 * unavailable ones after. It records the last available index as the selection limit and the index
 * of the current selection as the checked row. Coupon rows pass taps to the adapter's select, and
 * the title bar's right button turns the checked row into a CouponSelection.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.OrderCoupon;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.widget.CommonTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.CouponSelection;
import unnamed.EventBusHelper;
import unnamed.ListUtils2;

public class ShopLifeOrderCommitSelectCouponActivity extends BaseActivity {
    private static List<OrderCoupon> couponList;
    private static CouponModel selectedCoupon;

    private ContentHolder contentHolder;
    private CouponAdapter couponAdapter;

    public static void start(Context activity, List<OrderCoupon> models, CouponModel selected) {
        // Handed over through statics; taken in onCreate and cleared when the screen finishes.
        couponList = models;
        selectedCoupon = selected;
        // The intent carries no extras and no new-task flag, so the context passed in is expected
        // to be an Activity.
        activity.startActivity(new Intent(activity, ShopLifeOrderCommitSelectCouponActivity.class));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        // Read the handed-over values into locals. The statics stay until the screen finishes, so
        // a screen re-created after a configuration change reads them again.
        final List<OrderCoupon> models = couponList;
        final CouponModel selected = selectedCoupon;

        // The ContentHolder constructor calls setContentView. It must therefore run after
        // super.onCreate and before any view field is used.
        contentHolder = new ContentHolder(this);

        setStatusBarForView(contentHolder.titleBar, true);

        contentHolder.titleBar.setListener(new CommonTitleBar.TitleBarListener() {
            @Override
            public void onRightButtonClick() {
                if (null == couponAdapter) {
                    return;
                }
                final CouponSelection result;
                // -1 means no row is checked, and the posted result then carries false and no
                // coupon.
                if (-1 == couponAdapter.checkedPosition) {
                    result = new CouponSelection(false, null);
                } else {
                    // This cast holds because checkedPosition only ever takes the index of a
                    // coupon row. The initial value is a coupon's index, and select is reached
                    // only from coupon rows.
                    final CouponModel item = (CouponModel) couponAdapter.items.get(couponAdapter.checkedPosition);
                    result = new CouponSelection(true, item);
                }
                // The result is posted before finish, so it goes out while this screen is still
                // alive.
                EventBusHelper.getDefault().post(result);
                finish();
            }
        });

        // With a null or empty list the empty view is shown and couponAdapter stays null. The
        // right button then returns without posting or closing.
        if (ListUtils2.isEmpty(models)) {
            contentHolder.inflateEmptyView();
            contentHolder.emptyView.setContent(getString(R.string.coupon_select_empty));
            contentHolder.emptyView.setLogo(R.drawable.ic_state_empty);
            return;
        }

        final List<Object> list = new ArrayList<>();
        final List<Object> unavailable = new ArrayList<>();
        // Ends up holding the list index that the selected coupon takes, or -1 if it is not among
        // the available coupons. It becomes the adapter's checkedPosition.
        int maxSelectablePosition = -1;

        for (final OrderCoupon item : models) {
            // Only the exact status "available" puts a group in the selectable part. Each group's
            // coupons follow directly after the group entry.
            if ("available".equals(item.getStatus())) {
                list.add(item);
                if (null != item.getCouponList()) {
                    for (final CouponModel coupon : item.getCouponList()) {
                        // Matching is by reference (==), so selected must be the very object held
                        // in one of the groups.
                        if (null != selected && coupon == selected) {
                            // list.size() before the add is the index this coupon gets. For
                            // example, with a group at index 0 and coupons at 1 and 2, reaching
                            // the second coupon gives size 2.
                            maxSelectablePosition = list.size();
                        }
                        list.add(coupon);
                    }
                }
            } else {
                // Unavailable groups and their coupons are gathered apart and appended after every
                // available row.
                unavailable.add(item);
                if (null != item.getCouponList()) {
                    unavailable.addAll(item.getCouponList());
                }
            }
        }

        couponAdapter = new CouponAdapter();
        // The limit is taken before the unavailable rows are appended, so it is the last available
        // index. For example, two available groups with two coupons each give six rows and a limit
        // of 5, and unavailable rows start at 6. With no available group the limit is -1, and no
        // row can be selected.
        couponAdapter.maxSelectablePosition = list.size() - 1;
        list.addAll(unavailable);
        couponAdapter.items = list;
        couponAdapter.checkedPosition = maxSelectablePosition;
        contentHolder.recyclerView.setAdapter(couponAdapter);
        contentHolder.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getHostActivity())
                .p(R.dimen.line_width)
                .j(0)
                .s());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list and coupon are not kept past this screen.
        if (isFinishing()) {
            couponList = null;
            selectedCoupon = null;
        }
    }

    private class ContentHolder implements View.OnClickListener, AutoCloseable {

        CommonTitleBar titleBar;

        ViewStub emptyStub;

        CustomNoContentView emptyView;

        SmartRefreshLayout refreshLayout;

        RecyclerView recyclerView;

        ContentHolder(Activity activity) {
            activity.setContentView(R.layout.activity_order_commit_select_coupon);
            titleBar = activity.findViewById(R.id.title_bar);
            emptyStub = activity.findViewById(R.id.empty);
            refreshLayout = activity.findViewById(R.id.refresh_layout);
            recyclerView = activity.findViewById(R.id.recycler_view);
        }

        /**
         * A ViewStub can only be inflated once. Clearing emptyStub makes later calls return false
         * instead of inflating again, and emptyView is set only when the result is true.
         */
        boolean inflateEmptyView() {
            if (null == emptyStub) {
                return false;
            }
            final View view = emptyStub.inflate();
            emptyStub = null;
            emptyView = view.findViewById(R.id.empty_view);
            return true;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        @Override
        public void close() {
            this.titleBar = null;
            this.emptyStub = null;
            this.refreshLayout = null;
            this.recyclerView = null;
            this.emptyView = null;
        }
    }

    private class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items;
        private final DecimalFormat formatter = new DecimalFormat("#.##");

        int checkedPosition, maxSelectablePosition;

        /**
         * Rows past the limit, which are the unavailable ones, ignore taps. Tapping the checked
         * row clears it. Tapping another row moves the check and redraws both the old row and the
         * new one.
         */
        void select(int position) {
            if (position > maxSelectablePosition) {
                return;
            }
            final int oldPosition = checkedPosition;
            if (position == checkedPosition) {
                checkedPosition = -1;
                notifyItemChanged(position);
            } else {
                checkedPosition = position;
                notifyItemChanged(oldPosition);
                notifyItemChanged(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            final Object item = ListUtils2.get(items, position);
            if (item instanceof OrderCoupon) {
                return 1;
            } else if (item instanceof CouponModel) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GroupHeaderHolder) {
                final GroupHeaderHolder holder1 = (GroupHeaderHolder) holder;
                final Object item = ListUtils2.get(items, position);

                if (item instanceof OrderCoupon) {
                    // Headers of available groups are hidden, so only the unavailable section
                    // shows a visible header with text.
                    if ("available".equals(((OrderCoupon) item).getStatus())) {
                        holder1.getItemLayout().setVisibility(View.GONE);
                    } else {
                        holder1.getItemLayout().setVisibility(View.VISIBLE);
                        holder1.getNameText().setText(R.string.coupon_un_selectable);
                    }
                }
            } else if (holder instanceof CouponItemHolder) {
                final CouponItemHolder holder1 = (CouponItemHolder) holder;
                final Object item = ListUtils2.get(items, position);

                if (item instanceof CouponModel) {
                    final CouponModel model = (CouponModel) item;
                    holder1.getCheckBox().setChecked(position == checkedPosition);
                    // The selected state of the icon and the checkbox visibility both follow the
                    // limit. Available coupons get a selected icon and a visible checkbox, and
                    // unavailable ones get neither.
                    holder1.getSelectedIcon().setSelected(position <= maxSelectablePosition);
                    holder1.getCheckBox().setVisibility(position <= maxSelectablePosition ? View.VISIBLE : View.GONE);
                    // "#.##" keeps at most two decimals and drops trailing zeros, so 10.0 shows as
                    // "10" and 2.5 as "2.5".
                    final String discount = formatter.format(model.getDiscount());
                    holder1.getAmountText().setText(discount);
                    holder1.getNameText().setText(model.getName());
                    holder1.getExpireText().setText(getString(R.string.coupon_expire_date,
                            AndroidUtils.formatDatePart(model.getExpireDate())));
                    holder1.getDescText().setText(model.getDesc());
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every type other than 2, including 0, gets a header holder. onBindViewHolder leaves
            // that holder untouched when its item is not an OrderCoupon.
            if (2 == viewType) {
                return CouponItemHolder.create(parent);
            }
            return GroupHeaderHolder.create(parent);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }
    }

    private static class GroupHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        LinearLayoutCompat itemLayout;

        AppCompatTextView nameText;

        /**
         * The header holder registers no click listener, so taps on headers never reach select.
         */
        GroupHeaderHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            nameText = itemView.findViewById(R.id.name);
        }

        @Override
        public void close() {
            this.itemLayout = null;
            this.nameText = null;
        }

        @Override
        public void onClick(View v) {
            v.getId();
            final CouponAdapter adapter = (CouponAdapter) getBindingAdapter();
        }

        public LinearLayoutCompat getItemLayout() {
            return itemLayout;
        }

        public AppCompatTextView getNameText() {
            return nameText;
        }

        static GroupHeaderHolder create(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        static GroupHeaderHolder inflateViewHolder(ViewGroup parent) {
            return new GroupHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_commit_select_coupon_header, parent, false));
        }
    }

    private static class CouponItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        ConstraintLayout itemLayout;

        AppCompatTextView amountText;
        AppCompatTextView nameText;
        AppCompatTextView descText;
        AppCompatTextView expireText;

        View selectedIcon;
        AppCompatCheckedTextView checkBox;

        CouponItemHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            // Only the item layout listens for clicks, and onClick checks for that view's id.
            itemLayout.setOnClickListener(this);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            amountText = itemView.findViewById(R.id.amount);
            nameText = itemView.findViewById(R.id.name);
            descText = itemView.findViewById(R.id.desc);
            expireText = itemView.findViewById(R.id.expire);
            checkBox = itemView.findViewById(R.id.check_box);
        }

        @Override
        public void close() {
            // Removing the click listener before dropping the reference means the layout no longer
            // points back at this holder.
            if (null != itemLayout) {
                itemLayout.setOnClickListener(null);
                itemLayout = null;
            }
            this.selectedIcon = null;
            this.amountText = null;
            this.nameText = null;
            this.descText = null;
            this.expireText = null;
            this.checkBox = null;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // getBindingAdapter returns null when the holder is not bound to an adapter at the
            // moment of the tap, and the tap is then ignored.
            final CouponAdapter adapter = (CouponAdapter) getBindingAdapter();
            if (null == adapter) {
                return;
            }
            if (R.id.item_layout == id) {
                adapter.select(getBindingAdapterPosition());
            }
        }

        public AppCompatCheckedTextView getCheckBox() {
            return checkBox;
        }

        public View getSelectedIcon() {
            return selectedIcon;
        }

        public AppCompatTextView getAmountText() {
            return amountText;
        }

        public AppCompatTextView getNameText() {
            return nameText;
        }

        public AppCompatTextView getExpireText() {
            return expireText;
        }

        public AppCompatTextView getDescText() {
            return descText;
        }

        static CouponItemHolder create(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        static CouponItemHolder inflateViewHolder(ViewGroup parent) {
            return new CouponItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_commit_select_coupon_11, parent, false));
        }
    }
}
