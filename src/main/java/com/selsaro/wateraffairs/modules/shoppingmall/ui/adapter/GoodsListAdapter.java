/*
 * Recycler adapter for the goods list. Each row shows the first product image, name, a promotion
 * tag, sales count, promotional slogan, a stock badge and a bottom divider. It can also hold a
 * header with a banner and a card view, whose references bindHeader stores so startBanner and
 * stopBanner can drive the banner. Those two do nothing until a header exists and has been bound.
 * getItemViewType sends header and footer positions to the base adapter's types and gives every
 * goods row type 0.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;
import com.youth.banner.Banner;

import java.util.List;

import unnamed.PriceFormatter;
import unnamed.ImageLoader2;

public class GoodsListAdapter extends BaseMyRecyclerAdapter<GoodsListItemModel> {

    /**
     * Set only in bindHeader; stays null until a header row is bound.
     */
    public Banner banner;
    public CardView cardView;

    public GoodsListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Paired with stopBanner; returns early when the adapter reports no header rows or the banner
     * is still null.
     */
    public void startBanner() {
        if (getHeaderCount() == 0) return;

        if (banner != null) {
            banner.start();
        }
    }

    public void stopBanner() {
        if (getHeaderCount() == 0) return;

        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_goods_list, parent, false);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_goods_list_header, parent, false);
    }

    @Override
    public int getHeaderCount() {
        // Always 0, so getItemViewType never returns HEADER_VIEW_TYPE, and startBanner and
        // stopBanner return at once.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        //header
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        }

        // Positions from getItemCount() - getFooterCount() onward are footers; for example, with
        // getItemCount() of 11 and one footer, position 10 is the footer.
        if (position >= getItemCount() - getFooterCount()) {
            //footer
            return FOOTER_VIEW_TYPE;
        } else {
            if (getData() != null && getData().size() - 1 >= position) {
                GoodsListItemModel item = getData().get(position);
            }
            return 0;
        }
    }

    @Override
    public void bindHeader(RecyclerHolder holder, int pos) {
        banner = holder.findView(R.id.banner);
        cardView = holder.findView(R.id.header_view);
    }

    @Override
    public void bindItem(RecyclerHolder holder, GoodsListItemModel t, int pos) {
        if (t == null) return;

        //图片
        ImageView goodsImage = holder.findView(R.id.goods_image);
        List<String> fileUrl = t.getFileUrl();
        // Only the first URL is shown. With none, a local default drawable replaces any image left
        // by a recycled row.
        if (fileUrl != null && fileUrl.size() > 0) {
            ImageLoader2.loadImageWithTag(goodsImage, fileUrl.get(0), "",
                    R.drawable.pic_holder_big_gray);
        } else {
            goodsImage.setImageResource(R.drawable.icon_default_image);
        }

        //名字
        TextView goodsName = holder.findView(R.id.goods_name);
        goodsName.setText(t.getName());

        TextView typeTextView = holder.findView(R.id.activity_type);
        String marketType = t.getMarketType();
        // A promotion tag is shown only when marketType is non-empty and marketStatus is "1", and
        // an unknown marketType hides it. Otherwise a non-zero price sets the promo-price text,
        // and a zero price hides the tag.
        if (marketType != null && marketType.length() > 0 && TextUtils.equals(t.getMarketStatus(), "1")) {
            typeTextView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(marketType, "discount")) {
                typeTextView.setText("限时折扣");
            } else if (TextUtils.equals(marketType, "product")) {
                typeTextView.setText("领券立减");
            } else if (TextUtils.equals(marketType, "reduce")) {
                typeTextView.setText("限时满减");
            } else if (TextUtils.equals(marketType, "ms")) {
                typeTextView.setText("限时满送");
            } else if (TextUtils.equals(marketType, "seckill")) {
                typeTextView.setText("限时秒杀");
            } else {
                typeTextView.setVisibility(View.GONE);
            }
        } else {
            if (t.getPrice() != 0) {
                typeTextView.setText("促销价");
            } else {
                typeTextView.setVisibility(View.GONE);
            }
        }

        //已售
        TextView goodsSales = holder.findView(R.id.goods_sales);
        goodsSales.setText("已售" + PriceFormatter.formatSalesVolume(t.getSalesVolume()) + "件");

        //促销语
        TextView goodsSlogan = holder.findView(R.id.goods_slogan);
        goodsSlogan.setText(PriceFormatter.formatPromotion(getContext(), t.getPromotion()));

        TextView goodsStock = holder.findView(R.id.goods_stock_full);
        // An amount of 0 or less shows the stock badge. Its text becomes the "mssoldout" label
        // only for that msStatus; otherwise the badge keeps its current text.
        int amount = t.getAmount();
        if (amount > 0) {
            goodsStock.setVisibility(View.GONE);
        } else {
            if ("mssoldout".equals(t.getMsStatus())) {
                goodsStock.setText("已抢光");
            }
            goodsStock.setVisibility(View.VISIBLE);
        }

        //最后一条消失本行
        View bottom = holder.findView(R.id.bottom_border);
        // The divider is hidden only when pos equals getDataSize(), and shown otherwise so
        // recycled rows get it back.
        if (pos == getDataSize()) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
    }
}
