/*
 * Recycler adapter that shows one image per row and stretches each row's height to the image's
 * aspect ratio across the available width; rows with no URL are left unbound.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;

import unnamed.StringUtils;
import unnamed.ImageLoader2;

@Deprecated
public class DetailsImageAdapter extends BaseMyRecyclerAdapter<ImageModel> {

    /**
     * Pixel width and horizontal padding that the caller assigns before binding. The usable width
     * is screenWidth minus padding; left at 0, they give any sized image a height of 0.
     */
    public int screenWidth;
    public int padding;

    protected DetailsImageAdapter() {
        super(null);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_details_image, parent, false);
    }

    @Override
    public void bindItem(RecyclerHolder holder, ImageModel t, int pos) {
        if (t == null || StringUtils.isEmpty(t.getUrl())) {
            return;
        }

        ImageView imageView = holder.findView(R.id.image);

        if (t.getHeight() != 0 && t.getWidth() != 0) {
            //如果有宽高，自适应
            int display = (screenWidth - padding) * t.getHeight() / t.getWidth();

            // The cast requires the item layout to place the image inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.height = display;
            imageView.setLayoutParams(params);
        }

        ImageLoader2.loadImageWithPlaceholder(imageView, t.getUrl(), R.drawable.pic_default, R.drawable.pic_holder_big_gray);
    }
}
