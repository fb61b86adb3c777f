/*
 * Shows banner images through a banner library's image adapter, handing each bound page's data
 * object to ImageLoader2. A String is loaded as given, and an ImageLoader2.ImageSource is loaded
 * by its getImageUrl(). Any other type leaves the page without an image.
 */
package com.selsaro.wateraffairs.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;

import unnamed.ImageLoader2;

/**
 * Banner 图片加载器.
 * 显示图片
 */
@Deprecated
public class GlideImageLoader extends BannerImageAdapter<Object> {
  public GlideImageLoader() {
    // Starts with an empty, mutable list as the data set.
    super(new ArrayList<>());
  }

  @Override
  public void onBindView(BannerImageHolder holder, Object data, int position, int size) {
    displayImage(holder.imageView.getContext(), data, holder.imageView);
  }

  public void displayImage(Context context, Object path, ImageView imageView) {
    if (path instanceof String) {
      // 普通 String 图片地址
      ImageLoader2.loadImage(imageView, (String) path);
    } else if (path instanceof ImageLoader2.ImageSource) {
      // 本 App 图片
      final ImageLoader2.ImageSource bannerUrl = (ImageLoader2.ImageSource) path;
      ImageLoader2.loadImage(imageView, bannerUrl.getImageUrl());
    }
  }
}
