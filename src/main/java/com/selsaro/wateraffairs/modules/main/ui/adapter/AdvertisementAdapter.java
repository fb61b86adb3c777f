/*
 * Binds advertisement items in a recycler list: each row gets a rounded image loaded from the
 * item's URL, and a divider shown only under the last row. The adapter is marked deprecated.
 */
package com.selsaro.wateraffairs.modules.main.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.main.model.AroundItemModel;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.ImageLoader2;
import unnamed.StringUtils;

@Deprecated
public class AdvertisementAdapter extends BaseMyRecyclerAdapter<AroundItemModel> {

    public AdvertisementAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, so the parent's layout params still apply to
        // the row.
        return inflater.inflate(R.layout.item_advertisement, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, AroundItemModel itemData, int position) {
        // Rows with no item or an empty image URL are left as they are; the divider is not touched
        // either.
        if (itemData != null && !StringUtils.isEmpty(itemData.getImageUrl())) {
            ImageLoader2.loadImage((RoundedImageView) holder.findView(R.id.item_advertisement_image), itemData.getImageUrl(), R.drawable.background_preload_picture, R.drawable.background_preload_picture_fail);
            View divider = holder.findView(R.id.adapter_follow_divider);
            // For a list of 3 items, only position 2 shows the divider; positions 0 and 1 hide it.
            if (position == getDataSize() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
