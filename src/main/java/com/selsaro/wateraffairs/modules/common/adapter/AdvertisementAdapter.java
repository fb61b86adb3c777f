/*
 * Binds advertisement entries to rows of a recycler list. Each row inflates one fixed layout and,
 * when the entry has an image address, loads it into a rounded image view with a default
 * placeholder. The load callback sets the image view's visibility, hiding it on failure and
 * showing it on success, so a row whose image fails collapses that view. Click handling comes from
 * the base adapter.
 */
package com.selsaro.wateraffairs.modules.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.ImageLoader;
import unnamed.StringUtils;

@Deprecated
public class AdvertisementAdapter extends BaseMyRecyclerAdapter<AdvertisementModel> {

    public AdvertisementAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_advertisement_list, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, AdvertisementModel item, int position) {
        // A null entry is skipped, and the recycled row keeps whatever it showed for its previous
        // entry.
        if(item == null) return;
        final RoundedImageView imageView = holder.findView(R.id.advertisement_image);
        final String imageUrl = item.getImageUrl();
        // With an empty address no load starts, so the image view keeps the visibility it last had
        // in a recycled row.
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageLoader.load(imageView, imageUrl, R.drawable.img_default_ad, new ImageLoader.LoadCallback() {
                @Override
                public void onLoadFailed() {
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadSuccess() {
                    imageView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void setOnItemClickListener(ItemClickListener clickListener) {
        // This only forwards to the base adapter, which fires the listener for item rows but not
        // for header or footer rows.
        super.setOnItemClickListener(clickListener);
    }
}
