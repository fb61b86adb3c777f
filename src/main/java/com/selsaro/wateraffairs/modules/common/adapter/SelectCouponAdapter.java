/*
 * Lists coupons for selection and picks one of two row layouts depending on whether each coupon
 * can be selected. getItemViewType maps selectable coupons to type 1 and other coupons to type 2,
 * and createItemView inflates the matching layout. bindItem fills in the face value, name, expiry
 * and scope text, then draws the checkbox state only on type 1 rows. Header and footer types from
 * the base adapter still take priority by position.
 */
package com.selsaro.wateraffairs.modules.common.adapter;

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

import unnamed.AndroidUtils;

public class SelectCouponAdapter extends BaseMyRecyclerAdapter<CouponModel> {

    public SelectCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return BaseMyRecyclerAdapter.HEADER_VIEW_TYPE;
        } else if (position >= getItemCount() - getFooterCount()) {
            return BaseMyRecyclerAdapter.FOOTER_VIEW_TYPE;
        } else {
            // This indexes the data by adapter position directly, which matches the right coupon
            // only while there are no header rows.
            if (getData() != null
                    && getData().size()-1 >= position
                    && getData().get(position) != null ){
                if ( getData().get(position).isCanSelect()){
                    return 1;
                }else{
                    return 2;
                }
            }
        }
        // A position past the end of the data, or one that holds null, falls through to type 0.
        return 0;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Any type other than 1, including 0 and 2, gets the layout for coupons that cannot be
        // selected.
        if (viewType == 1) {
            return inflater.inflate(R.layout.coupon_item_able, parent, false);
        }else{
            return inflater.inflate(R.layout.coupon_item_unable, parent, false);
        }
    }

    /**
     * Switches the checkbox background between the checked and unchecked drawables. It is final,
     * so subclasses cannot change this mapping.
     */
    public final void updateCheckBackground(TextView tvCheck,boolean isCheck){
        if(isCheck){
            tvCheck.setBackgroundResource(R.drawable.img_check_box_checked);
        }else{
            tvCheck.setBackgroundResource(R.drawable.img_check_single_box_unchecked);
        }
    }

    @Override
    public void bindItem(RecyclerHolder holder, CouponModel item, int position) {
        if (item == null) {
            return;
        }
        final MultiplTextView faceValue = holder.findView(R.id.tv_face_value);
        String discount = String.valueOf(item.getDiscount());
        faceValue.setText(discount);
        // The text size shrinks as the discount string gets longer: three characters or fewer get
        // 40, four to six characters get 26, and seven or more get 22.
        int fontLength = discount.length();
        if( fontLength > 6){
            faceValue.setTextSize(22f);
        } else if( fontLength > 3){
            faceValue.setTextSize(26f);
        }else {
            faceValue.setTextSize(40f);
        }
        TextView  couponName = (TextView)holder.findView(R.id.tv_coupon_name);
        couponName.setText(item.getName());
        TextView  couponEndDate = (TextView)holder.findView(R.id.tv_endDate);
        couponEndDate.setText("有效期至："+ AndroidUtils.formatDatePart(item.getExpireDate()));
        TextView  couponAreaType = (TextView)holder.findView(R.id.tv_use_area_type);
        String couponType = item.getObjecttype();
        // Only the two known scope types set any text. Any other type leaves the previous text in
        // a recycled row, and a null type throws, as a switch on a null string does.
        switch (couponType){
            case "product":
                couponAreaType.setText("商品直减（仅限指定商品使用）");
                break;
            case "platform":
                // A minimum price of exactly zero selects the no-threshold wording; any other
                // value is shown in the threshold text.
                if (item.getMinprice() == 0f){
                    couponAreaType.setText("无门槛（不可用于水费缴纳）");
                }else {
                    couponAreaType.setText("满" + item.getMinprice() + "元可用 （不可用于水费缴纳）");
                }
                break;
        }
        // The view type is computed again so that the checkbox is looked up only on selectable
        // rows, whose layout includes it.
        if (getItemViewType(position) == 1){
            TextView tvCheck = holder.findView(R.id.tv_check);
            boolean  check = item.isCheck();
            updateCheckBackground(tvCheck,check);
        }
    }

}
