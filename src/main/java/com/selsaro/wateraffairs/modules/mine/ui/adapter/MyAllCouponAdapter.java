/*
 * Renders groups of coupons, each row belonging to one MyCouponModel. The row's type string picks
 * which of three status panels is visible. The row then fills an embedded RecyclerView with the
 * group's CouponModel list through a MyCouponAdapter. A click on an inner coupon goes to the inner
 * adapter's listener, which forwards it to this class's public listener field. The inner adapter,
 * layout manager and divider are created once per row view and reused when that view is recycled;
 * only the data is replaced on each bind.
 */
package com.selsaro.wateraffairs.modules.mine.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.BaseRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;
import com.selsaro.wateraffairs.modules.mine.model.MyCouponModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Comment 全部优惠券适配器
 */
@Deprecated
public class MyAllCouponAdapter extends BaseMyRecyclerAdapter<MyCouponModel> {

    /**
     * Read when a coupon is clicked, not when a row is bound, so it can be assigned or replaced
     * after rows exist. While it is null, inner coupon clicks are dropped.
     */
    public AllCouponClickListener listener;

    protected MyAllCouponAdapter() {
        super(null);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.my_all_coupon_item, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, MyCouponModel model, int position) {
        if(model == null){
            return;
        }

        RelativeLayout rlNoCoupon = holder.findView(R.id.rl_no_coupon);
        RelativeLayout rlExpired = holder.findView(R.id.rl_expired);
        RelativeLayout rlNotUsed = holder.findView(R.id.rl_not_used);
        String type = model.getType();
        // A null type is switched on as an empty string. Each known type shows
        // exactly one of the three panels. Any other type leaves all three panels as they were.
        switch (type == null ? "" : type){
            case "expired": //已过期
                rlNoCoupon.setVisibility(View.GONE);
                rlExpired.setVisibility(View.VISIBLE);
                rlNotUsed.setVisibility(View.GONE);
                break;
            case "alreadyUsed": //已使用
                rlNoCoupon.setVisibility(View.GONE);
                rlExpired.setVisibility(View.GONE);
                rlNotUsed.setVisibility(View.VISIBLE);
                break;
            case "notUsed": //未使用
                rlNoCoupon.setVisibility(View.VISIBLE);
                rlExpired.setVisibility(View.GONE);
                rlNotUsed.setVisibility(View.GONE);
                break;
        }

        // The inner list is refreshed on every bind, after the panels are set, so a recycled row
        // never keeps the previous group's coupons.
        setupCouponList(holder, model, position);
        View viewSplitEnd = holder.findView(R.id.view_split_end);
            // Only the last row shows the trailing split view. With 4 items, position 3 shows it
            // and positions 0 to 2 hide it. Both branches set visibility because recycled rows
            // carry their old state.
            if (position == getItemCount() - 1) {
                viewSplitEnd.setVisibility(View.VISIBLE);
            } else {
                viewSplitEnd.setVisibility(View.GONE);
            }
    }

    /**
     * Prepares the row's nested coupon list and loads it with this group's coupons. The position
     * argument is not used here.
     */
    public final void setupCouponList(RecyclerHolder holder, MyCouponModel model,int position){
        RecyclerView rcyCoupon = holder.findView(R.id.rcy_coupon);
        rcyCoupon.setFocusable(false);
        rcyCoupon.setFocusableInTouchMode(false);
        // Tells the RecyclerView that changes to its adapter's content do not change its own size.
        rcyCoupon.setHasFixedSize(true);
        rcyCoupon.requestFocus();

        BaseRecyclerAdapter adapter;
        // Only a view with no adapter yet gets the full setup. Later binds of the same recycled
        // view skip this branch, so the divider decoration is added only once per view.
        if(rcyCoupon.getAdapter() == null){
            adapter = new MyCouponAdapter(getActivity(), new MyCouponAdapter.CouponItemClickListener() {
                @Override
                public void onCouponClick(CouponModel data, int position) {
                    if(listener != null){
                        listener.onCouponClick(data,position);
                    }
                }
            });
            // A NoScrollLinearLayout with scrolling turned off serves as the layout manager, so
            // the inner list does not scroll by itself.
            NoScrollLinearLayout noScrollLayout = new NoScrollLinearLayout(getContext());
            noScrollLayout.setScrollEnabled(false);
            rcyCoupon.setLayoutManager(noScrollLayout);
            // Builds a HorizontalDividerItemDecoration from the activity, the all_list_bg colour
            // and the common_1dp dimension.
            rcyCoupon.addItemDecoration(new HorizontalDividerItemDecoration.a(getActivity())
                    .j(getActivity().getResources().getColor(R.color.all_list_bg))
                    .p(R.dimen.common_1dp)
                    .s());
            rcyCoupon.setAdapter(adapter);
        }else{
            // Reuses the adapter that an earlier bind attached to this view, cast back to
            // MyCouponAdapter.
            adapter = (MyCouponAdapter)rcyCoupon.getAdapter();
        }
        // Replaces the inner adapter's data with this group's coupon list on every bind, whether
        // the adapter is new or reused.
        adapter.setData(model.getCouponModels());
    }

    public interface AllCouponClickListener{
        void onCouponClick(CouponModel model, int position);
    }
}
