/*
 * Lists group-buy products under one header row holding a banner carousel and a card. bindHeader
 * captures the banner and card views into fields, and the banner and visibility methods act on
 * those fields, so they do nothing until the header has been bound. Each product row shows its
 * first image, name, sold count, promotion price, an indicator visible only when amount is not
 * above zero, and a divider. Banner taps forward their position to the OnBannerClickListener
 * passed to bindBanners.
 */
package com.selsaro.wateraffairs.modules.groups.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.jpush.client.android.R;

import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.groups.model.GroupProductsListItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.BannerListModel;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import unnamed.PriceFormatter;

public class GroupGoodsListAdapter extends BaseMyRecyclerAdapter<GroupProductsListItemModel> {

    /**
     * Set by bindHeader and null until then; every method that uses it checks for null first.
     */
    public Banner banner;
    public CardView headerCardView;

    public GroupGoodsListAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup group, int i) {
        return inflater.inflate(R.layout.layout_group_goods_list_header, group, false);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup group, int i) {
        return inflater.inflate(R.layout.layout_group_goods_list_item, group, false);
    }

    /**
     * A single header row takes adapter position 0.
     */
    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * Position 0 is the header, the last getFooterCount positions are footers, and every other
     * position is item type 0; the data lookup below does not change the result.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        }
        if (position >= getItemCount() - getFooterCount()) {
            return FOOTER_VIEW_TYPE;
        }
        if (getData() != null && getData().size() - 1 >= position) {
            GroupProductsListItemModel obj = getData().get(position);
        }
        return 0;
    }

    @Override
    public void bindHeader(RecyclerHolder holder, int type) {
        banner = (Banner) holder.findView(R.id.banner);
        headerCardView = (CardView) holder.findView(R.id.headerCardView);
    }

    @Override
    public void bindItem(RecyclerHolder holder, final GroupProductsListItemModel obj, int position) {
        if (obj == null) {
            return;
        }
        ImageView ivIcon = holder.findView(2131296739);
        List<String> fileUrl = obj.getFileUrl();
        if (fileUrl != null && fileUrl.size() > 0) {
            // Only the first file URL is shown; with no URLs the image view is left as it was.
            ImageLoader2.load(ivIcon, fileUrl.get(0), "", R.mipmap.img_def_icon2);
        }
        TextView tvName = holder.findView(2131296749);
        tvName.setText(obj.getName());
        TextView tvCount = holder.findView(R.id.tvCount);
        // Sales volume goes through PriceFormatter.formatCount inside the "sold N items" label.
        tvCount.setText("已拼" + PriceFormatter.formatCount(obj.getSalesVolume()) + "件");
        TextView tvPrice = holder.findView(R.id.tvPrice);
        // The promotion value is turned into text, formatted as a price and prefixed with a yen
        // sign.
        tvPrice.setText("￥" + PriceFormatter.formatPrice(obj.getPromotion() + ""));
        TextView tvOff = holder.findView(R.id.tvOff);
        // tvOff is hidden while amount is positive and shown at zero or below.
        if (obj.getAmount() > 0) {
            tvOff.setVisibility(View.GONE);
        } else {
            tvOff.setVisibility(View.VISIBLE);
        }
        View line = holder.findView(R.id.line);
        // The divider is hidden only for the row whose position equals the data size.
        if (position == getDataSize()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bannerList is iterated directly, so it must not be null. If the header hasn't been bound
     * yet, the URLs are built but nothing is shown. Clicks call the given listener with the
     * banner's position.
     */
    public void bindBanners(List<BannerListModel> bannerList, final OnBannerClickListener listener) {
        if (getHeaderCount() == 0) {
            return;
        }
        List<String> mImagesUrl = new ArrayList<>();
        for (BannerListModel bannerModel : bannerList) {
            mImagesUrl.add(bannerModel.getImageUrl());
        }
        if (banner != null) {
            banner.setAdapter(new GlideImageLoader());
            banner.setDatas(mImagesUrl);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    listener.onBannerClick(position);
                }
            });
            //start banner
            banner.start();
        }
    }

    /**
     * Restarts the carousel; does nothing before bindHeader has run.
     */
    public void startBannerAutoPlay() {
        if (banner != null)
            banner.start();
    }

    public void stopBannerAutoPlay() {
        if (banner != null)
            banner.stop();
    }

    public void showHeaderViews() {
        if (getHeaderCount() == 0) {
            return;
        }
        if (banner != null)
            banner.setVisibility(View.VISIBLE);
        if (headerCardView != null)
            headerCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both header views without changing the row count, so the header row stays in the list
     * but empty.
     */
    public void hideHeaderViews() {
        if (banner != null)
            banner.setVisibility(View.GONE);
        if (headerCardView != null)
            headerCardView.setVisibility(View.GONE);
    }

    public interface OnBannerClickListener {
        /**
         * Receives the clicked banner's position as reported by the Banner library.
         */
        void onBannerClick(int bannerPos);
    }
}
