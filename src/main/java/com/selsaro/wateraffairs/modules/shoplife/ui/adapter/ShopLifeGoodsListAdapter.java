/*
 * Binds goods rows for a list built on BaseMyRecyclerAdapter with no header views. Each row shows
 * the first goods image or a fallback, the name, a promotion tag chosen from the market type and
 * status, the sales count, the formatted promotion value, a stock status label, and a divider
 * line. Row types come from header and footer counts alone: positions before the headers, which
 * number zero here, are header type, positions in the trailing footer range are footer type, and
 * all others are type 0.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;

import java.util.List;

import unnamed.ImageLoader2;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

@Deprecated
public class ShopLifeGoodsListAdapter extends BaseMyRecyclerAdapter<GoodsListItemModel> {
    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return BaseMyRecyclerAdapter.HEADER_VIEW_TYPE;
        }
        // Positions from getItemCount minus the footer count onward are footers. For example, with
        // 5 data rows and 1 footer in a total of 6, position 5 is the footer.
        if (position >= getItemCount() - getFooterCount()) {
            return BaseMyRecyclerAdapter.FOOTER_VIEW_TYPE;
        }
        if (getData() != null && getData().size() - 1 >= position) {
            getData().get(position);
        }
        return 0;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Returns no view, in line with the header count of zero below.
        return null;
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(2131493246, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, GoodsListItemModel data, final int position) {
        if (data == null) {
            return;
        }
        ImageView imageView = (ImageView) holder.findView(2131296739);
        List<String> imgUrls = data.getFileUrl();
        // Only the first URL is used. A null or empty list sets a fixed drawable instead.
        if (imgUrls != null && imgUrls.size() > 0) {
            ImageLoader2.loadGoodsImage(imageView, imgUrls.get(0), "", 2131230839);
        } else {
            imageView.setImageResource(2131230880);
        }

        TextView textView = (TextView) holder.findView(2131296749);
        textView.setText(data.getName());

        TextView textStartSalt = (TextView) holder.findView(R.id.tv_item_pay_sales_amount_loop);

        String marketType = data.getMarketType();
        // The tag shows only when a market type is set and the market status is exactly "1". For
        // example, type "seckill" with status "1" gets the seckill text, while a type outside the
        // five listed hides the tag.
        if (marketType != null && marketType.length() > 0 && TextUtils.equals(data.getMarketStatus(), "1")) {
            textStartSalt.setVisibility(View.VISIBLE);
            if (TextUtils.equals(marketType, "discount")) {
                textStartSalt.setText("限时折扣");
            } else if (TextUtils.equals(marketType, "product")) {
                textStartSalt.setText("领券立减");
            } else if (TextUtils.equals(marketType, "reduce")) {
                textStartSalt.setText("限时满减");
            } else if (TextUtils.equals(marketType, "ms")) {
                textStartSalt.setText("限时满送");
            } else if (TextUtils.equals(marketType, "seckill")) {
                textStartSalt.setText("限时秒杀");
            } else {
                textStartSalt.setVisibility(View.GONE);
            }
        } else {
            // Without an active market, any price other than exactly 0.0 shows the plain
            // promotion-price tag, and 0.0 hides it.
            if (data.getPrice() != 0.0) {
                textStartSalt.setText("促销价");
                textStartSalt.setVisibility(View.VISIBLE);
            } else {
                textStartSalt.setVisibility(View.GONE);
            }
        }

        TextView saleVolume = (TextView) holder.findView(R.id.tv_item_pay_sales_amount_bottom);
        // The formatted count is wrapped between a prefix and a unit suffix.
        saleVolume.setText("已售" + PriceFormatter.formatCount(data.getSalesVolume()) + "件");
        TextView salePrice = (TextView) holder.findView(R.id.tv_item_sale_price);
        // The displayed price comes from the promotion value; getPrice only decides the tag above.
        salePrice.setText(PriceFormatter.formatPrice(this.getContext(), data.getPromotion()));

        TextView mslabel = (TextView) holder.findView(R.id.tv_item_status);
        // A positive amount hides the label. At zero or below the label is shown, and its sold-out
        // text is set only when msStatus is "mssoldout".
        if (data.getAmount() > 0) {
            mslabel.setVisibility(View.GONE);
        } else {
            String msstats = data.getMsStatus();
            if (!StringUtils.isEmpty(msstats)) {
                if ("mssoldout".equals(msstats)) {
                    mslabel.setText("已抢光");
                }
            }
            mslabel.setVisibility(View.VISIBLE);
        }

        View line = holder.findView(R.id.view_item_sale_line);
        if (position == getDataSize()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Being protected, this constructor can be called only from subclasses or code in this
     * package.
     */
    protected ShopLifeGoodsListAdapter() {
        super(null);
    }
}
