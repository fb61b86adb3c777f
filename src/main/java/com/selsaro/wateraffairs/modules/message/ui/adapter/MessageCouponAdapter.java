/*
 * Binds CouponModel items into item_coupon_normal rows for a recycler list. bindItem shows the
 * discount with a text size picked from its length, the name, the expiry date, and a usage hint
 * picked from the coupon's object type. The "use now" button passes the item and its position to a
 * CouponClickListener when one is set.
 */
package com.selsaro.wateraffairs.modules.message.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import java.text.DecimalFormat;

import unnamed.AndroidUtils;

@Deprecated
public class MessageCouponAdapter extends BaseMyRecyclerAdapter<CouponModel> {

    @Override
    public void bindItem(RecyclerHolder holder, final CouponModel item, final int position) {
        // Null items are skipped, so the row keeps whatever the recycled view last showed.
        if (item == null) {
            return;
        }

        TextView tvDiscount = holder.findView(R.id.tv_discount);
        TextView tvName = holder.findView(R.id.tv_discount_name);
        TextView tvDate = holder.findView(R.id.tv_discount_date);
        TextView tvOrderTip = holder.findView(R.id.tv_order_tip);
        TextView btnUseNow = holder.findView(R.id.btn_useNow);
        btnUseNow.setVisibility(View.VISIBLE);

        // The pattern keeps at most two decimals, drops trailing zeros and has no grouping, so 5.0
        // becomes "5" and 12.5 becomes "12.5".
        String discountNum = new DecimalFormat("#######.##").format(item.getDiscount());
        tvDiscount.setText(discountNum);
        int len = discountNum.length();
        // Longer amounts get smaller text so they fit: "5" (1 char) is 40, "12.5" (4) is 26,
        // "1234.56" (7) is 22.
        if (len <= 3){
            tvDiscount.setTextSize(40);
        } else if (len <= 6) {
            tvDiscount.setTextSize(26);
        } else {
            tvDiscount.setTextSize(22);
        }

        tvName.setText(item.getName());

        String date = AndroidUtils.formatDatePart(item.getExpireDate());
        tvDate.setText(getActivity().getString(R.string.discount_expire,date));

        //使用门槛
        double minPrice = item.getMinprice();
        String type = item.getObjecttype();
        // type must not be null, since a String switch on null throws NullPointerException; any
        // other value leaves tvOrderTip as it was.
        switch (type) {
            case "platform":
                // Exact comparison against 0 means "no minimum"; otherwise the raw double is
                // concatenated, so a minimum of 10 shows as "10.0".
                if (minPrice == 0) {
                    tvOrderTip.setText("无门槛（不可用于水费缴纳）");
                } else {
                    tvOrderTip.setText("满" + item.getMinprice() + "元可用 （不可用于水费缴纳）");
                }
                break;
            case "product":
            case "userProduct":
                tvOrderTip.setText("商品直减（仅限指定商品使用）");
                break;
        }

        // A new listener is set on each bind and captures this item and position, so a recycled
        // button never reports an earlier row.
        btnUseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponClick(item,position);
                }
            }
        });
    }

    private CouponClickListener listener;
    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_coupon_normal, parent, false);
    }

    /**
     * Passes null to the base adapter.
     */
    protected MessageCouponAdapter() {
        super(null);
    }

    public interface  CouponClickListener{
        void onCouponClick(CouponModel item, int position);
    }
}
