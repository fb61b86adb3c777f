/*
 * Connects JoinGroupActivity to its inflated layout. The constructor binds the toolbar and seven
 * product and group views by resource id and routes clicks on the publish button to
 * onClickPublishGroup. Display views are optional, so any that are missing stay null, while the
 * publish button is required and construction fails without it. unbind nulls every field and
 * removes the click listener, and may run only once.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind so a repeated call can be detected.
   */
  public JoinGroupActivity target;

  /**
   * Publish button, kept so unbind can remove its listener.
   */
  public View view2131296970;

  @UiThread
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup casts the view to the given class and yields null when the id is not in the
    // layout.
    target.mToolBar = Utils.findOptionalViewAsType(source, R.id.my_toolbar, "field 'mToolBar'", Toolbar.class);
    target.rivGoodsImage = Utils.findOptionalViewAsType(source, R.id.riv_goods_img, "field 'rivGoodsImage'", RoundedImageView.class);
    target.tvGoodsTitle = Utils.findOptionalViewAsType(source, R.id.tv_goods_title, "field 'tvGoodsTitle'", TextView.class);
    target.tvGoodsOldPrice = Utils.findOptionalViewAsType(source, R.id.tv_goods_old_price, "field 'tvGoodsOldPrice'", TextView.class);
    target.tvGoodsPrice = Utils.findOptionalViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsSoldVolume = Utils.findOptionalViewAsType(source, R.id.tv_goods_sold_volume, "field 'tvGoodsSoldVolume'", TextView.class);
    target.tvGroupStatusTip = Utils.findOptionalViewAsType(source, R.id.tv_group_status_tip, "field 'tvGroupStatusTip'", TextView.class);
    target.tvTimeCountDown = Utils.findOptionalViewAsType(source, R.id.tv_time_count_down, "field 'tvTimeCountDown'", TextView.class);
    // findRequiredView throws if the publish button is missing; the string only names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_publish_group, "method 'onClickPublishGroup'");
    view2131296970 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPublishGroup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinGroupActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.rivGoodsImage = null;
    target.tvGoodsTitle = null;
    target.tvGoodsOldPrice = null;
    target.tvGoodsPrice = null;
    target.tvGoodsSoldVolume = null;
    target.tvGroupStatusTip = null;
    target.tvTimeCountDown = null;

    // Removing the listener drops its reference to the activity before the view field is cleared.
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
  }
}
