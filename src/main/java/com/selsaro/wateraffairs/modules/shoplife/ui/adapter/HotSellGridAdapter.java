/*
 * Shows advertisement images in a RecyclerView. Each bound cell loads its advertisement's image
 * URL through the image loader and sends a tap on the image to the listener along with that
 * advertisement. The activity, listener and advertisements fields are public and set from outside.
 * All three must be set before the list is laid out, because inflation, binding and counting read
 * them.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.entity.AdvertisementModel;

import java.util.List;

import unnamed.ImageLoader2;

@Deprecated
public class HotSellGridAdapter extends RecyclerView.Adapter<HotSellGridAdapter.ImageViewHolder> {

    public Activity activity;

    public HotSellClickListener listener;

    public List<AdvertisementModel> advertisements;

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the cell itself, while the parent's
        // layout params still apply.
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(2131493309, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Final so that the anonymous click listener keeps the advertisement bound at this
        // position.
        final AdvertisementModel advertisement = advertisements.get(position);
        String url = advertisement.getImageUrl();
        ImageLoader2.loadImage(holder.imageView, url, 2131230838, 0);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdvertisementClick(advertisement);
            }
        });
    }

    @Override
    public int getItemCount() {
        return advertisements.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.hot_sell_image);
        }
    }

    public interface HotSellClickListener {
        void onAdvertisementClick(AdvertisementModel advertisement);
    }
}
