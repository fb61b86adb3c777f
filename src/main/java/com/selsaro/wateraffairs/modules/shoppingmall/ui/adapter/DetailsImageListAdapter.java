/*
 * ListView adapter for a goods-detail image list. The first row shows a text header, and each
 * later row shows one image scaled to the screen width minus 30dp. Screen width and the 30dp
 * margin are computed once in the constructor. getView reuses rows through the ViewHolder stored
 * as the view's tag, and setData swaps the list and refreshes.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageLoader2;

public class DetailsImageListAdapter extends BaseAdapter {

    private BaseActivity baseActivity;
    private List<ImageModel> data;
    private LayoutInflater inflater;

    /**
     * Horizontal margin in pixels, for example 90 px on a density-3 screen; it is subtracted from
     * screenWidth to get the image width.
     */
    private final int dp30;
    private final int screenWidth;

    public DetailsImageListAdapter(BaseActivity baseActivity, List<ImageModel> data) {
        super();
        this.baseActivity = baseActivity;
        this.data = data;
        inflater = (LayoutInflater) baseActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        screenWidth = baseActivity.getResources().getDisplayMetrics().widthPixels;
        dp30 = DensityUtils.dpToPx(baseActivity, 30);
    }

    @Override
    public int getCount() {
        // The data list must be non-null, both here and after setData.
        return data.size();
    }

    @Override
    public ImageModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. The holder is kept in the tag
        // so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.item_details_image, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageModel item = getItem(position);
        // Position 0 is always the text header, and its ImageModel is never loaded. Both
        // visibilities are set in each branch because a recycled row can come from either kind.
        if (position == 0) {
            ViewHolder.getTextView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getImageView(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getTextView(holder).setVisibility(View.GONE);
            ViewHolder.getImageView(holder).setVisibility(View.VISIBLE);
            if (item.getHeight() != 0 && item.getWidth() != 0) {
                // With a 1080 px screen, dp30 of 90 and a 1000 by 500 image, the height is (1080 -
                // 90) * 500 / 1000 = 495 px.
                int display = (screenWidth - dp30) * item.getHeight() / item.getWidth();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ViewHolder.getImageView(holder).getLayoutParams();
                params.height = display;
                ViewHolder.getImageView(holder).setLayoutParams(params);
            }

            ImageLoader2.loadImageWithPlaceholder(ViewHolder.getImageView(holder),
                    item.getUrl(), R.drawable.pic_holder_big_gray, R.drawable.pic_default);
        }
        return convertView;
    }

    public void setData(List<ImageModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the two views of item_details_image; the static getters just return its fields.
     */
    public static class ViewHolder {

        public ImageView imageView;
        public TextView textView;

        public ViewHolder(View convertView) {
            imageView = convertView.findViewById(R.id.image);
            textView = convertView.findViewById(R.id.star_text);
        }

        public static TextView getTextView(ViewHolder viewHolder) {
            return viewHolder.textView;
        }

        public static ImageView getImageView(ViewHolder viewHolder) {
            return viewHolder.imageView;
        }
    }
}
