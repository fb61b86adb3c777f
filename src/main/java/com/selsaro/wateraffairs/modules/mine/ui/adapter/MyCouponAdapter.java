/*
 * Shows coupons whose status string decides the view type, the layout and the status label. The
 * discount amount is sized by its text length, and a remark is chosen by the coupon's object type.
 * getItemViewType drives both createItemView and bindItem. The click handler calls it again, so
 * only coupons of type 2 reach the listener that the constructor supplies.
 */
package com.selsaro.wateraffairs.modules.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.MultiplTextView;
import com.selsaro.wateraffairs.modules.mine.model.CouponModel;

import java.text.DecimalFormat;

import unnamed.AndroidUtils;

/**
 * Comment 优惠券适配器
 */
@Deprecated
public class MyCouponAdapter extends BaseMyRecyclerAdapter<CouponModel> {

    public CouponItemClickListener listener;

    @Deprecated
    public MyCouponAdapter(Context context, CouponItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer positions take the base class's types. Other positions index getData()
        // directly, and a missing or null entry yields type 0.
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        } else if (position >= getItemCount() - getFooterCount()) {
            return FOOTER_VIEW_TYPE;
        } else {
            if (getData() == null || getData().size() - 1 < position || getData().get(position) == null) {
                return 0;
            }
            CouponModel model = getData().get(position);
            // Status mapping: "0" (usable) gives 2, "1" gives 3, and "-1" or any other value gives
            // 1.
            if(model.getStatus().contentEquals("0")){ //可用
                return 2;
            }else if(model.getStatus().contentEquals("1")){ //不可用
                return 3;
            }else if(model.getStatus().contentEquals("-1")){ //不可用
                return 1;
            }else{//默认,不可用
            return 1;
        }}
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Only type 2 gets the green layout. Types 1 and 3, and any other type, share
            // my_coupon_item.
            View mItemView = null;
            switch (viewType){
                case 1: //不可用
                    mItemView = inflater.inflate(R.layout.my_coupon_item, parent, false);
                    break;
                case 2: //可用
                    mItemView = inflater.inflate(R.layout.my_coupon_item_green, parent, false);
                    break;
                case 3:
                    mItemView = inflater.inflate(R.layout.my_coupon_item, parent, false);
                    break;
                default:
                    mItemView = inflater.inflate(R.layout.my_coupon_item, parent, false);
                    break;
            }
        return mItemView;
    }

    @Override
    public void bindItem(RecyclerHolder holder, CouponModel model, int position) {
        if(model == null){
            return;
        }
        TextView txtCouponStart = holder.findView(R.id.txt_start);
        // The label follows the same view type: 1 shows unavailable, 2 available, 3 used, and any
        // other type unavailable.
        switch (getItemViewType(position)){
            case 1: //不可用
                 txtCouponStart.setText(R.string.coupon_unavailable);
                break;
            case 2: //可用
                txtCouponStart.setText(R.string.coupon_availble);
                break;
            case 3:
                txtCouponStart.setText(R.string.coupon_used);
                break;
            default:
                txtCouponStart.setText(R.string.coupon_unavailable);
                break;
        }
        MultiplTextView txtPrice = holder.findView(R.id.txt_price);
        // Formats with at most two decimals and no trailing zeros. A discount of 12.50 becomes
        // "12.5", and 5.0 becomes "5".
        DecimalFormat df = new DecimalFormat("#######.##");
        String text = df.format(model.getDiscount());
        txtPrice.setText(text);

        int textLength = text.length();
        // Longer text gets a smaller size. "1234567.89" has 10 characters and gets 22. "12.5" has
        // 4 and gets 26. "5" has 1 and gets 40.
        if(textLength > 6){
            txtPrice.setTextSize(22);
        }else if(textLength > 3){
            txtPrice.setTextSize(26);
        }else{
            txtPrice.setTextSize(40);
        }

        TextView txtCouponName = holder.findView(R.id.txt_coupon_name);
        txtCouponName.setText(model.getName());
        TextView txtDate = holder.findView(R.id.txt_date);
        // Prefixes the expiry date with "valid until", using AndroidUtils.formatDatePart for the
        // date part.
        txtDate.setText("有效期至："+AndroidUtils.formatDatePart(model.getExpireDate()));
        // The listener captures position at bind time. On click it re-checks the view type at that
        // position and forwards only type 2, meaning status "0".
        txtCouponStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getItemViewType(position) == 2){
                        listener.onCouponClick(model,position);
                    }
                }
            });
        TextView txtEntry = holder.findView(R.id.txt_remark);
        String objecttype = model.getObjecttype();

        // userProduct and product show the same text, a direct discount limited to specific
        // products. platform shows a threshold text. Any other value leaves the remark with
        // whatever text the view last had.
        switch (objecttype) {
            case "userProduct":
                txtEntry.setText("商品直减（仅限指定商品使用）");
                break;
            case "product":
                txtEntry.setText("商品直减（仅限指定商品使用）");
                break;
            case "platform":
                // A minimum price of 0 shows the no-threshold text. Otherwise the minimum spend is
                // written into the text. Both platform variants note that the coupon can't be used
                // to pay water bills.
                if(model.getMinprice() == 0){
                    txtEntry.setText("无门槛"+"（不可用于水费缴纳）");
                }else{
                    txtEntry.setText("满"+model.getMinprice()+"元可用 （不可用于水费缴纳）");
                }
                break;
        }
    }

    public interface CouponItemClickListener{
        void onCouponClick(CouponModel model, int position);
    }
}
