/*
 * Renders goods search results in one of three row styles: ordinary, group-buy or crowdfunding.
 * The style is chosen once from the type string given to the constructor. The base adapter calls
 * getItemViewType, createItemView and bindItem, and bindItem asks getItemViewType again to send
 * each non-null model to the matching bind method. Those methods fill the image, name, sold count,
 * price and sold-out badge, plus a promotion label or a crowdfunding countdown, progress bar and
 * result badge. Footer counting is inherited from the base class.
 */
package com.selsaro.wateraffairs.modules.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;

import java.util.List;

import unnamed.ImageLoader2;
import unnamed.PriceFormatter;

/**
 * 搜索结果列表
 */
@Deprecated
public class SearchResultAdapter extends BaseMyRecyclerAdapter<GoodsListItemModel> {
    /**
     * 商品类型
     */
    public final int shopType = 0;
    /**
     * 拼购商品
     */
    public final int pinType = 1;
    /**
     * 众筹商品
     */
    public final int chouType = 2;
    /**
     * 当前展示的是哪种类型的商品
     */
    public int saleType;

    /**
     * Maps "shop", "pin" and "chou" to the three type codes. Any other string leaves saleType at
     * its default 0, the same as shopType, and a null type throws NullPointerException from
     * equals.
     */
    @Deprecated
    public SearchResultAdapter(Context context, String type) {
        super(context);
        if (type.equals("shop")) {
            this.saleType = shopType;
        }else if(type.equals("pin")){
            this.saleType = pinType;
        }else if (type.equals("chou")){
            this.saleType = chouType;
        }
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup recyclerView, int viewType) {
        return null;
    }

    @Override
    public void bindHeader(RecyclerHolder holder, int position) {

    }

    @Override
    public int getHeaderCount() {
        // With zero headers, the header check in getItemViewType never matches, so a data index
        // equals its adapter position.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        //处理"头部"类型的view
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        }

        //处理"底部"类型的view
        if (position >= getItemCount() - getFooterCount()) {
            return FOOTER_VIEW_TYPE;
        }

        // A data row returns the adapter-wide saleType, so every row of one adapter shares a
        // layout. A position past the data or a null model falls back to 0, the shop style. For
        // example, with 5 items, position 4 passes 5 - 1 >= 4.
        if (getData() != null && getData().size() - 1 >= position && getData().get(position) != null) {

            return saleType;
        }
        return 0;
    }

    @Override
    public void setOnItemClickListener(ItemClickListener clickListener) {
        super.setOnItemClickListener(clickListener);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view;
        // The case labels compile because the three type fields are final ints set from constants.
        // Any other view type gets the ordinary goods layout.
        switch (viewType) {
            case shopType:
                view = inflater.inflate(R.layout.item_market_goods, parent, false);
                break;
            case pinType:
                view = inflater.inflate(R.layout.item_pin_goods, parent, false);
                break;
            case chouType:
                view = inflater.inflate(R.layout.item_chou_goods, parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_market_goods, parent, false);
                break;
        }
        return view;
    }

    @Override
    public void bindItem(RecyclerHolder holder, GoodsListItemModel goodsInfo, int position) {
        // A null model leaves the recycled row as it was.
        if (goodsInfo == null) {
            return;
        }
        // The type is computed again from the position, which matches the inflated layout as long
        // as saleType is not reassigned after rows are created.
        switch (getItemViewType(position)) {
            case shopType:
                bindShopItem(holder, goodsInfo,position);
                break;
            case pinType:
                bindPinItem(holder, goodsInfo,position);
                break;
            case chouType:
                bindChouItem(holder, goodsInfo,position);
                break;
            default:
                bindShopItem(holder, goodsInfo, position);
        }
    }

    //绑定商品普通数据
    public final void bindShopItem(RecyclerHolder holder, GoodsListItemModel goodsInfo, int position) {
        ImageView pic = (ImageView) holder.findView(R.id.commodity_img);
        List<String> fileUrl = goodsInfo.getFileUrl();
        // Only the first image URL is loaded, and with no URLs a fixed placeholder drawable is set
        // instead.
        if (fileUrl != null && fileUrl.size() > 0) {
            ImageLoader2.loadImage(pic, fileUrl.get(0), "", R.drawable.goods_default);
        } else {
            pic.setImageResource(R.drawable.img_02);
        }
        TextView title = (TextView) holder.findView(R.id.title);
        title.setText(goodsInfo.getName());
        TextView sale_type = (TextView) holder.findView(R.id.sale_type);
        String marketType = goodsInfo.getMarketType();
        // A marketing label appears only when a market type is present and the market status is
        // "1". For example, "seckill" gives 限时秒杀, while an unlisted type hides the label. Without
        // an active promotion, a nonzero price shows 促销价 and a zero price hides the label.
        if (marketType != null && marketType.length() > 0 && TextUtils.equals(goodsInfo.getMarketStatus(), "1")) {
            sale_type.setVisibility(View.VISIBLE);
            if (TextUtils.equals(marketType, "discount")) {
                sale_type.setText("限时折扣");
            } else if (TextUtils.equals(marketType, "product")) {
                sale_type.setText("领券立减");
            } else if (TextUtils.equals(marketType, "reduce")) {
                sale_type.setText("限时满减");
            } else if (TextUtils.equals(marketType, "ms")) {
                sale_type.setText("限时满送");
            } else if (TextUtils.equals(marketType, "seckill")) {
                sale_type.setText("限时秒杀");
            }else{
                sale_type.setVisibility(View.GONE);
            }
        } else {
            if(goodsInfo.getPrice() != 0d){
                sale_type.setText("促销价");
            }else{
                sale_type.setVisibility(View.GONE);
            }
        }

        TextView tv_consume = (TextView) holder.findView(R.id.tv_consume);
        // The sold count wraps the formatted sales volume between 已售 and 件, and the price line
        // shows the promotion value rather than getPrice.
        tv_consume.setText("已售"+ PriceFormatter.formatCount(goodsInfo.getSalesVolume())+"件");

        TextView tv_price = (TextView) holder.findView(R.id.tv_price);
        tv_price.setText(PriceFormatter.formatPriceText(getContext(), goodsInfo.getPromotion()));

        //已抢光
        TextView tv_no_vip = (TextView) holder.findView(R.id.tv_no_vip);
        // Any positive amount hides the sold-out badge. At zero or below the badge is shown, but
        // its text becomes 已抢光 only for msStatus "mssoldout"; otherwise it keeps whatever text the
        // layout or a previous bind left.
        if (goodsInfo.getAmount() > 0) {
            tv_no_vip.setVisibility(View.GONE);
        } else {
            if ("mssoldout".equals(goodsInfo.getMsStatus())) {
                tv_no_vip.setText("已抢光");
            }
            tv_no_vip.setVisibility(View.VISIBLE);
        }

        View line_06 =  holder.findView(R.id.line_06);
        // The divider is hidden only when position equals getDataSize(). Both branches are needed
        // because the view may come from another row.
        if (position == getDataSize()) {
            line_06.setVisibility(View.GONE);
        }else{
            line_06.setVisibility(View.VISIBLE);
        }
    }

    //绑定拼购商品
    public final void bindPinItem(RecyclerHolder holder, GoodsListItemModel goodsInfo, int position) {
        //商品图片
        ImageView pic = (ImageView) holder.findView(R.id.commodity_img);
        List<String> fileUrl = goodsInfo.getFileUrl();
        if (fileUrl != null && fileUrl.size() > 0) {
            ImageLoader2.loadImage(pic, fileUrl.get(0), "", R.drawable.goods_default);
        }
        //商品名称
        TextView title = (TextView) holder.findView(R.id.title);
        title.setText(goodsInfo.getName());
        //已拼件数
        TextView tv_pin_number = (TextView) holder.findView(R.id.tv_consume);
        StringBuilder pins = new StringBuilder();
        pins.append("已拼").append(PriceFormatter.formatCount(goodsInfo.getSalesVolume())).append("件");
        tv_pin_number.setText(pins.toString());
        //拼购价
        TextView tv_pin_price = (TextView) holder.findView(R.id.tv_price);
        StringBuilder price = new StringBuilder();
        // The promotion double becomes a string by concatenation (12.5 becomes "12.5") and is
        // formatted after a ￥ prefix, rather than going through formatPriceText as the other two
        // styles do.
        price.append("￥").append(PriceFormatter.formatPrice(""+goodsInfo.getPromotion()));
        tv_pin_price.setText(price.toString());
        //已抢光
        TextView tv_no_vip = (TextView) holder.findView(R.id.tv_no_vip);
        // Here the sold-out badge follows the amount alone, and its text is never changed.
        if (goodsInfo.getAmount() > 0) {
            tv_no_vip.setVisibility(View.GONE);
        } else {
            tv_no_vip.setVisibility(View.VISIBLE);
        }
        View line_06 =  holder.findView(R.id.line_06);
        if (position == getDataSize()) {
            line_06.setVisibility(View.GONE);
        }else{
            line_06.setVisibility(View.VISIBLE);
        }
    }

    //绑定众筹商品数据
    public final void bindChouItem(RecyclerHolder holder, GoodsListItemModel goodsInfo, int position) {
        // This repeats the null check in bindItem, so a direct call with null returns early.
        if (goodsInfo == null) {
            return;
        }
        //商品图片
        ImageView pic = (ImageView) holder.findView(R.id.commodity_img);
        List<String> fileUrl = goodsInfo.getFileUrl();
        if (fileUrl != null && fileUrl.size() > 0) {
            ImageLoader2.loadImage(pic, fileUrl.get(0), "", R.drawable.goods_default);
        }
        //商品名称
        TextView title = (TextView) holder.findView(R.id.title);
        title.setText(goodsInfo.getName());
        //众筹价
        TextView sale_type = (TextView) holder.findView(R.id.sale_type);
        sale_type.setText("众筹价");
        //已筹件数
        TextView tv_chou_number = (TextView) holder.findView(R.id.tv_consume);
        StringBuilder chous = new StringBuilder();
        chous.append("已筹").append(PriceFormatter.formatCount(goodsInfo.getSalesVolume())).append("件");
        tv_chou_number.setText(chous.toString());
        //剩余时间
        TextView tv_chou_time = (TextView) holder.findView(R.id.tv_chou_time);
        long remainingTime = goodsInfo.getRemainingTime();
        // remainingTime is divided as milliseconds, 86,400,000 per day and 3,600,000 per hour, and
        // truncated to whole units. For example, 90,000,000 gives 剩余1天; 18,000,000 gives d = 0 and
        // h = 5, so 剩余5小时; and 1,800,000 gives h = 0, so 即将结束. Only exactly 0 shows 已结束, and a
        // negative value also ends at 即将结束.
        if (0 == remainingTime) {
            tv_chou_time.setText("已结束");
        } else {
            int d = (int) (remainingTime / (1000 * 60 * 60 * 24));
            if (d >= 1) {
                tv_chou_time.setText("剩余" + d + "天");
            } else {
                int h = (int) (remainingTime / (1000 * 60 * 60));
                if (h < 1) {
                    tv_chou_time.setText("即将结束");
                } else {
                    tv_chou_time.setText("剩余" + h + "小时");
                }
            }
        }
        //价格
        TextView tv_price = (TextView) holder.findView(R.id.tv_price);
        double promotion = goodsInfo.getPromotion();
        tv_price.setText(PriceFormatter.formatPriceText(getContext(), promotion));

        //众筹进度
        TextView tv_chou_rate = (TextView) holder.findView(R.id.tv_chou_rate);
        String chou_rate = goodsInfo.getSupportRate();
        tv_chou_rate.setText(chou_rate);
        // supportRate is expected as digits plus one trailing character: "85%" becomes "85" and
        // sets progress 85, while "130%" is capped at 100. A null or empty rate, or non-digits
        // before the last character, throws before the progress bar is set.
        String chouRate = chou_rate.substring(0, chou_rate.length() - 1);
        ProgressBar p_bar_chou = (ProgressBar) holder.findView(R.id.p_bar_chou);
        Integer rate = Integer.valueOf(chouRate);
        if (rate < 100) {
            p_bar_chou.setProgress(rate);
        } else {
            p_bar_chou.setProgress(100);
        }
        //众筹状态
        TextView tv_chou_result = (TextView) holder.findView(R.id.tv_chou_result);
        String chouStatus = goodsInfo.getChouStatus();
        // Only the exact strings "choudone" and "choufail" show a result badge, each with its own
        // text and background. Any other status, null included, hides it.
        if (TextUtils.equals("choudone", chouStatus)) {
            tv_chou_result.setVisibility(View.VISIBLE);
            tv_chou_result.setText("众筹成功");
            tv_chou_result.setBackgroundResource(R.drawable.bg_chou_success);
        } else if (TextUtils.equals("choufail", chouStatus)) {
            tv_chou_result.setVisibility(View.VISIBLE);
            tv_chou_result.setText("众筹失败");
            tv_chou_result.setBackgroundResource(R.drawable.bg_chou_fail);
        } else {
            tv_chou_result.setVisibility(View.GONE);
        }
    }
}
