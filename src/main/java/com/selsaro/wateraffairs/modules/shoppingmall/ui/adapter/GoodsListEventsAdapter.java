/*
 * Recycler adapter for event goods lists that chooses between a normal row and a flash-sale row
 * for every item, based on the adapter-wide activityType. It also relabels rows for group-buy
 * ("pin") and crowdfunding ("chou") lists through groupType. getItemViewType decides the layout
 * and createItemView inflates the matching one. bindItem checks the holder's view type, hands
 * flash-sale rows to bindFlashSale and fills normal rows itself. Flash-sale rows show a progress
 * bar of units sold and a status badge driven by msStatus.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoplife.custom.CustomProgressBar;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsListItemModel;

import java.util.List;

import unnamed.StringUtils;
import unnamed.PriceFormatter;
import unnamed.ImageLoader2;

@Deprecated
public class GoodsListEventsAdapter extends BaseMyRecyclerAdapter<GoodsListItemModel> {

    /**
     * Goods-row view types returned by getItemViewType and switched on in createItemView and
     * bindItem.
     */
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_FLASH_SALE = 1;
    /**
     * activityType is checked against "seckill" for every row, so all goods rows share one layout.
     * groupType "pin" or "chou" overrides the tag text and, for "chou", the stock badge.
     */
    public String activityType, groupType;

    public GoodsListEventsAdapter(Activity activity, String defaultType, String groupType) {
        super(activity);
        activityType = defaultType;
        this.groupType = groupType;
    }

    @Override
    public int getItemViewType(int position) {
        //header
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        }

        //footer
        if (position >= getItemCount() - getFooterCount()) {
            return FOOTER_VIEW_TYPE;
        }

        // The bounds check keeps get() from reading past the data list; a null item gets
        // ITEM_NORMAL.
        if (getData() != null && getData().size() - 1 >= position) {
            GoodsListItemModel item = getData().get(position);
            if (item != null && "seckill".equals(activityType)) {
                return ITEM_FLASH_SALE;
            }
        }

        return ITEM_NORMAL;
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_NORMAL:
            // Any unexpected view type falls through to the normal layout.
            default:
                return inflater.inflate(R.layout.item_goods_list, parent, false);
            case ITEM_FLASH_SALE:
                return inflater.inflate(R.layout.item_goods_list_flash_sale, parent, false);
        }
    }

    @Override
    public void bindItem(RecyclerHolder holder, GoodsListItemModel t, int pos) {
        if (t == null) return;

        // Flash-sale rows return right after bindFlashSale, so none of the normal-row steps below
        // touch them.
        if (holder.getItemViewType() == ITEM_FLASH_SALE) {
            bindFlashSale(holder, t);
            return;
        }

        //图片
        ImageView goodsImage = holder.findView(R.id.goods_image);
        List<String> fileUrl = t.getFileUrl();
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

        // Runs after the market tag logic, so for these group types the text always ends as the
        // group price label whatever marketType said, while the visibility set above is kept.
        if ("pin".equals(groupType)) {
            typeTextView.setText("拼购价");
        } else if ("chou".equals(groupType)) {
            typeTextView.setText("众筹价");
        }

        //已售
        TextView goodsSales = holder.findView(R.id.goods_sales);
        // Unlike GoodsListAdapter, this prints the raw sales number without a formatter.
        goodsSales.setText("已售" + String.valueOf(t.getSalesVolume()) + "件");

        //促销语
        TextView goodsSlogan = holder.findView(R.id.goods_slogan);
        goodsSlogan.setText(PriceFormatter.formatPromotion(getContext(), t.getPromotion()));

        TextView goodsStock = holder.findView(R.id.goods_stock_full);
        int amount = t.getAmount();
        if (amount > 0) {
            goodsStock.setVisibility(View.GONE);
        } else {
            String msStatus = t.getMsStatus();
            if (!StringUtils.isEmpty(msStatus)) {
                if ("mssoldout".equals(msStatus)) {
                    goodsStock.setText("已抢光");
                }
            }
            goodsStock.setVisibility(View.VISIBLE);
        }

        // 众筹
        if ("chou".equals(groupType)) {
            String chouStatus = t.getChouStatus();
            // choudone  成功
            // choufail  失败
            if (TextUtils.equals("choudone", chouStatus)) {
                goodsStock.setVisibility(View.VISIBLE);
                goodsStock.setText("众筹成功");
                goodsStock.setBackgroundResource(R.drawable.bg_icon_choudone);
            } else if (TextUtils.equals("choufail", chouStatus)) {
                goodsStock.setVisibility(View.VISIBLE);
                goodsStock.setText("众筹失败");
                goodsStock.setBackgroundResource(R.drawable.bg_icon_choufail);
            } else {
                goodsStock.setVisibility(View.GONE);
            }
        }

        //最后一条消失本行
        View bottom = holder.findView(R.id.bottom_border);
        // The divider is hidden on the last data row, for example pos 9 when getDataSize() is 10.
        if (pos == getDataSize() - 1) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when msStatus is empty and the badge is set to the ended state; every
     * other case returns false.
     */
    public final boolean bindFlashSale(RecyclerHolder holder, GoodsListItemModel t) {
        //图片
        ImageView goodsImage = holder.findView(R.id.goods_image);
        List<String> fileUrl = t.getFileUrl();
        if (fileUrl != null && fileUrl.size() > 0) {
            ImageLoader2.loadImageWithTag(goodsImage, fileUrl.get(0), "",
                    R.drawable.pic_holder_big_gray);
        } else {
            goodsImage.setImageResource(R.drawable.icon_default_image);
        }

        //Title 名字
        TextView name = holder.findView(R.id.goods_name);
        name.setText(t.getName());

        String supportRate = t.getSupportRate();

        //促销语
        TextView goodsSlogan = holder.findView(R.id.goods_slogan);
        goodsSlogan.setText(PriceFormatter.formatPromotion(getContext(), t.getPromotion()));

        CustomProgressBar progressBar = (CustomProgressBar) holder.findView(R.id.progress_bar);
        // supportRate is a percentage string such as "60%". Stripping the sign and parsing gives
        // 60, and any parse failure leaves 0.
        supportRate = supportRate.replace("%", "");
        int supportRateInt = 0;
        try {
            supportRateInt = Integer.parseInt(supportRate);
        } catch (Exception ignored) {
        }
        progressBar.setState(105);
        progressBar.setProgress(t.getFlashSalesVolume());
        // The max is the larger of the total implied by sold units over the rate and the stock
        // amount. For example, 30 sold at 60% gives 30 * 100 / 60 = 50; against an amount of 20
        // the max is 50, and the bar shows 30 of 50. A rate of 0 divides by 1, giving 3000 for 30
        // sold.
        progressBar.setMax(Math.max(t.getFlashSalesVolume() * 100 / (supportRateInt == 0 ? 1 : supportRateInt), t.getAmount()));

        TextView supportStatus = (TextView) holder.findView(R.id.goods_stock_full);
        String msStatus = t.getMsStatus();
        final Resources resources = getContext().getResources();
        // An empty status shows the ended badge and returns early.
        if (StringUtils.isEmpty(msStatus)) {
            supportStatus.setText("已结束");
            supportStatus.setTextColor(resources.getColor(R.color.txt_level4));
            supportStatus.setBackground(resources.getDrawable(R.drawable.bg_status_finish));
            return true;
        }

        // Only "msing" uses the active colour and background. An unrecognised status leaves the
        // badge as the recycled row had it.
        if ("before".equals(msStatus)) {
            supportStatus.setText(" 未开始 ");
            supportStatus.setTextColor(resources.getColor(R.color.txt_level4));
            supportStatus.setBackground(resources.getDrawable(R.drawable.bg_status_finish));
        } else if ("mssoldout".equals(msStatus)) {
            supportStatus.setText(" 已抢光 ");
            supportStatus.setTextColor(resources.getColor(R.color.txt_level4));
            supportStatus.setBackground(resources.getDrawable(R.drawable.bg_status_finish));
        } else if ("msing".equals(msStatus)) {
            supportStatus.setText(" 马上抢>");
            supportStatus.setTextColor(resources.getColor(R.color.switch_thumb_normal_material_dark));
            supportStatus.setBackground(resources.getDrawable(R.drawable.bg_status_now));
        } else if ("msdone".equals(msStatus)) {
            supportStatus.setText(" 已结束 ");
            supportStatus.setTextColor(resources.getColor(R.color.txt_level4));
            supportStatus.setBackground(resources.getDrawable(R.drawable.bg_status_finish));
        }

        return false;
    }

    @Override
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
    }
}
