/*
 * Renders one product line inside an order group: image, name, price, unit, count and a divider
 * between lines. The order list adapters create it, set its price type and data, and some attach a
 * click listener through the base adapter. priceType decides whether the regular price or the
 * promotion price is shown. The divider is hidden on the last line, so a group has no divider
 * after its last product.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;

import unnamed.ImageLoader2;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

@Deprecated
public class OrderProductSubListAdapter extends BaseMyRecyclerAdapter<ShopLifeCartItemModel> {
    /**
     * Any value other than "single", including this default, selects the promotion price.
     */
    public String priceType = "createGroup";


    public OrderProductSubListAdapter(Activity context) {


        super(context);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(2131493235, parent, false);
        return v;
    }


    @Override
    public void bindItem(RecyclerHolder holder, ShopLifeCartItemModel model, int position) {
        if (model == null) {
            return;
        }
        ImageView pic = (ImageView) holder.findView(2131298369);
        TextView nameTV = (TextView) holder.findView(2131298368);
        TextView priceTV = (TextView) holder.findView(2131298370);
        TextView originPriceTV = (TextView) holder.findView(2131298372);

        pic.setVisibility(View.GONE);
        pic.setVisibility(View.VISIBLE);
        // When both an image list and a picture are present, both are loaded into the same
        // ImageView, and the picture request is made second.
        if (model.getImageUrl() != null && model.getImageUrl().size() != 0) {
            ImageLoader2.loadImage(pic, model.getImageUrl().get(0), 2131230838, 2131230839);
        }
        if (!StringUtils.isEmpty(model.getPicture())) {
            ImageLoader2.loadImage(pic, model.getPicture(), 2131230838, 2131230839);
        }

        if (!StringUtils.isEmpty(model.getProductName())) {
            nameTV.setText(model.getProductName());
        }

        // Example: with price 12.5 and promotion 9.9, "single" shows the formatted 12.5. Any other
        // type shows 9.9 and hides the original price view. The "single" branch leaves that view's
        // visibility unchanged.
        if (priceType.equals("single")) {
            double price = model.getPrice();
            priceTV.setText(PriceFormatter.formatPrice(getActivity(), price));
        } else {
            double promotion = model.getPromotion();
            priceTV.setText(PriceFormatter.formatPrice(getActivity(), promotion));
            originPriceTV.setVisibility(View.GONE);
        }


        TextView unitTV = (TextView) holder.findView(2131298373);
        if (!StringUtils.isEmpty(model.getUnit())) {
            unitTV.setText(model.getUnit());
        }

        View divider = holder.findView(2131297311);
        // Example: with 3 items, position 2 hides the divider and positions 0 and 1 show it. Both
        // branches set visibility, so recycled views are reset.
        if (position == getDataSize() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        TextView countTV = (TextView) holder.findView(2131297757);
        // Shown as "x " plus the count, for example "x 2".
        countTV.setText("x " + model.getCount());
    }

    @Override
    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    public void setPriceType(String type) {
        priceType = type;
    }
}
