/*
 * Shows a product's detail images as a list, and tapping a row opens a full-screen image pager.
 * onAttach keeps the host activity, and initData wraps the shared images list in a
 * DetailsImageListAdapter. setImageUrls later copies the URLs, rebuilds images from them and tells
 * any existing adapter to refresh. The adapters and the pager share the one images list, so row
 * positions and pager indexes refer to the same entries.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.ItemListView;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ImageModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.BigImagePagerActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.DetailsImageAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.DetailsImageListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;

/**
 * 商品详情界面：商品图文详情
 */
@Deprecated
public class GoodsConfigFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  /**
   * 宿主Activity对象
   */
  public BaseActivity activity;

  @BindView(R.id.lv_details_list_show)
  public ItemListView lvDetailsList;
  @BindView(R.id.ll_root_view)
  public LinearLayout llRootView;
  @BindView(R.id.no_content_view)
  public CustomNoContentView noContentView;

  /**
   * 商品图文详情显示点击查看大图的ListAdapter对象
   */
  public DetailsImageListAdapter listAdapter;
  /**
   * 商品图文详情显示点击查看大图的RecyclerView的Adapter对象
   */
  public DetailsImageAdapter imageAdapter;

  /**
   * 图片URL地址的列表
   */
  public List<String> imageUrls = new ArrayList<>();

  /**
   * 图片数据模型的列表
   */
  public List<ImageModel> images = new ArrayList<>();

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_details_show, null);
  }

  @Override
  public void initData(Bundle bundle) {
    initListView();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a BaseActivity, or this cast throws ClassCastException; initListView hands
    // the stored activity to the adapter.
    activity = (BaseActivity) context;
  }

  public final void initListView() {
    lvDetailsList.setVisibility(View.VISIBLE);
    lvDetailsList.setFocusable(false);

    // The adapter gets the images list itself, which buildImageModels clears and refills before
    // calling setData.
    listAdapter = new DetailsImageListAdapter(activity, images);
    lvDetailsList.setAdapter(listAdapter);
    lvDetailsList.setOnItemClickListener(this);
  }

  /**
   * 回顶部
   */
  public void scrollToTop() {
    // The null check covers calls made while views are unbound, since the binding's unbind sets
    // lvDetailsList to null.
    if (lvDetailsList != null && lvDetailsList.getVisibility() == View.VISIBLE) {
      lvDetailsList.smoothScrollToPosition(0);
    }
  }

  public void showNoContent() {
    noContentView.setVisibility(View.VISIBLE);
    noContentView.setContent("无更多商品描述~");
    lvDetailsList.setVisibility(View.GONE);
  }

  public void setImageUrls(List<String> iUrls) {
    // A null or empty list only changes visibility: imageUrls and images keep their earlier
    // contents, and unlike showNoContent no text is set.
    if (iUrls == null || iUrls.size() == 0) {
      noContentView.setVisibility(View.VISIBLE);
      lvDetailsList.setVisibility(View.GONE);
    } else {
      // Clearing before addAll makes each non-empty call replace the URLs rather than append to
      // them.
      imageUrls.clear();
      noContentView.setVisibility(View.GONE);
      lvDetailsList.setVisibility(View.VISIBLE);
      imageUrls.addAll(iUrls);
      buildImageModels();
    }
  }

  /**
   * 通过URL地址的列表解析出图片模型列表对象
   */
  public final void buildImageModels() {
    int width;
    int height;
    String[] keys;
    images.clear();
    for (int i = 0; i < imageUrls.size(); i++) {
      width = 0;
      height = 0;

      // Each URL is cut at '&', and pieces starting with width= or height= give the size;
      // a.jpg?id=1&width=750&height=420 yields 750 and 420.
      keys = imageUrls.get(i).split("&");
      // A URL with no '&', even a.jpg?width=750, splits into one piece and keeps 0 by 0. A
      // non-numeric value also leaves 0, and a repeated key keeps the last numeric value.
      if (keys.length > 1) {
        for (int j = 0; j < keys.length; j++) {
          if (keys[j].startsWith("width=")) {
            String value = keys[j].substring("width=".length());
            if (StringUtils.isNumeric(value)) {
              width = Integer.parseInt(value);
            }
          } else if (keys[j].startsWith("height=")) {
            String value = keys[j].substring("height=".length());
            if (StringUtils.isNumeric(value)) {
              height = Integer.parseInt(value);
            }
          }
        }
      }

      ImageModel imageModel = new ImageModel(imageUrls.get(i), width, height);
      images.add(imageModel);

      // 第一张图片额外再添加一次
      if (i == 0) {
        images.add(imageModel);
      }
    }

    if (listAdapter != null) {
      listAdapter.setData(images);
      listAdapter.notifyDataSetChanged();
    }

    if (imageAdapter != null) {
      imageAdapter.setData(images);
      imageAdapter.notifyDataSetChanged();
    }
  }

  /**
   * ListView的条目点击事件
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes the list that includes the doubled first entry, so the pager opens on that
    // same entry.
    BigImagePagerActivity.startWithImageModels(getActivity(), images, position);
  }
}
