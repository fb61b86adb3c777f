/*
 * Renders the crowdfunding goods list in a RecyclerView: one header holding a banner and a card
 * view, followed by one row per product. bindHeader stores the header's banner and card view.
 * setBannerData, showBannerViews and hideBannerViews act only on those stored views, so they
 * change nothing until the header has been bound. Each row shows a cover image, name, sales count,
 * time left, price, support rate with a progress bar, and an outcome label.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.jpush.client.android.R;

import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.crowdfunding.model.CrowdProductsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import unnamed.PriceFormatter;

public class CrowdGoodsListAdapter extends BaseMyRecyclerAdapter<CrowdProductsListItemModel> {
    /**
     * Set in bindHeader; null until the header row has been bound.
     */
    public Banner banner;
    public CardView cardView;

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With one header, position 0 is the header and the last getFooterCount positions are
        // footers; every position in between returns type 0, the single product row type.
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        } else if (position >= (getItemCount() - getFooterCount())) {
            return FOOTER_VIEW_TYPE;
        } else {
            CrowdProductsListItemModel data = null;
            if (getData() != null && (getData().size() - 1 >= position)) {
                data = getData().get(position);
            }
            return 0;
        }
    }

    @Override
    public void setOnItemClickListener(BaseMyRecyclerAdapter.ItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.layout_header_sections_view, parent, false);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_crowd_product_list, parent, false);
    }

    @Override
    public void bindHeader(RecyclerHolder holder, int position) {
        // Only stores the views; banner content is applied later by setBannerData.
        banner = holder.findView(R.id.banner);
        cardView = holder.findView(R.id.card_view);

    }

    @Override
    public void bindItem(RecyclerHolder holder, CrowdProductsListItemModel data, int position) {

        // A null item binds nothing.
        if (data == null) {
            return;
        }

        /**
         * 商品封面图片
         */
        ImageView imageView = holder.findView(R.id.imageView);
        List<String> fileUrl = data.getFileUrl();
        if (fileUrl != null && fileUrl.size() > 0) {
            // Only the first URL is used as the cover, with the crowdfunding placeholder drawable.
            ImageLoader2.loadImage(imageView, fileUrl.get(0), "", R.drawable.default_image_chou);
        }
        /**
         * 标题
         */
        TextView productTitleView = holder.findView(R.id.tv_title);
        productTitleView.setText(data.getName());
        /**
         * 类型集资价
         */
        TextView typeView = holder.findView(R.id.tv_type);
        typeView.setText("众筹价");
        /**
         * 已筹件数
         */
        TextView totalView = holder.findView(R.id.tv_total);
        String numberPeople = PriceFormatter.formatCount(data.getSalesVolume());
        totalView.setText("已筹" + numberPeople + "件");
        /**
         * 剩余时间
         */
        TextView timeRemainingView = holder.findView(R.id.tv_timeRemaining);
        // The value is treated as milliseconds. Zero shows ended, at least one day shows whole
        // days, at least one hour shows whole hours, and anything less shows ending soon. Example:
        // 90,000,000 gives 1 day, 7,200,000 gives 2 hours, and 1,800,000 gives ending soon.
        long timeRemaining = data.getRemainingTime();
        if (0L == timeRemaining) {
            timeRemainingView.setText("已结束");
        } else {
            int days = (int) (timeRemaining / (1000 * 60 * 60 * 24));
            if (days >= 1) {
                timeRemainingView.setText("剩余" + days + "天");
            } else {
                int hours = (int) (timeRemaining / (1000 * 60 * 60));
                if (hours < 1) {
                    timeRemainingView.setText("即将结束");
                } else {
                    timeRemainingView.setText("剩余" + hours + "小时");
                }
            }
        }
        /**
         * 集资价
         */
        TextView promotionPriceView = holder.findView(R.id.tv_promotionPrice);
        double price = data.getPromotion();
        promotionPriceView.setText(PriceFormatter.formatPrice(getContext(), price));
        /**
         * 百分比
         */
        TextView percentageView = holder.findView(R.id.tv_percentage);
        String percentage = data.getSupportRate();
        percentageView.setText(percentage);
        // The rate is expected as digits plus a one-character suffix such as a percent sign;
        // dropping the last character leaves the number, so 85% becomes 85.
        String tempStr = percentage.substring(0, percentage.length() - 1);
        /**
         * 进度条
         */
        ProgressBar progressBar = holder.findView(R.id.pb_horizontal);
        Integer rate = Integer.valueOf(tempStr);
        // Progress is capped at 100, so 150% shows a full bar while the text still reads 150%.
        if (rate < 100) {
            progressBar.setProgress(rate);
        } else {
            progressBar.setProgress(100);
        }
        /**
         * 是否成功失败
         */
        TextView labelView = holder.findView(R.id.tv_label);
        String chouStatus = data.getChouStatus();
        // choudone and choufail show a success or failure label with a matching background. Any
        // other status hides the label, which also clears it on recycled rows.
        if (TextUtils.equals("choudone", chouStatus)) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText("众筹成功");
            labelView.setBackgroundResource(R.drawable.icon_label_chou_done);
        } else if (TextUtils.equals("choufail", chouStatus)) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText("众筹失败");
            labelView.setBackgroundResource(R.drawable.icon_label_chou_fail);
        } else {
            labelView.setVisibility(View.GONE);
        }


    }

    /**
     * Maps each banner model to its image URL, loads the URLs through GlideImageLoader, and
     * forwards a banner tap to the listener with its position. The banner is left unchanged if the
     * header has not been bound yet.
     */
    public void setBannerData(List<BannerListModel> list, final OnBannerClickListener listener) {
        if (getHeaderCount() == 0) {
            return;
        }
        List<String> imageUrlList = new ArrayList<String>();
        for (BannerListModel model : list) {
            imageUrlList.add(model.getImageUrl());
        }
        if (banner != null) {
            banner.setAdapter(new GlideImageLoader());
            banner.setDatas(imageUrlList);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    listener.onBannerClick(position);
                }
            });
            banner.start();
        }
    }

    public void showBannerViews() {
        if (getHeaderCount() == 0) {
            return;
        }
        if (banner != null) {
            banner.setVisibility(View.VISIBLE);
        }
        if (cardView != null) {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showBannerViews, hides the views without checking the header count.
     */
    public void hideBannerViews() {
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
        if (cardView != null) {
            cardView.setVisibility(View.GONE);
        }
    }

    public CrowdGoodsListAdapter(Activity context) {
        super(context);
    }

    /**
     * Receives the position of the tapped banner within the list given to setBannerData.
     */
    public interface OnBannerClickListener {

        void onBannerClick(int position);

    }

}
