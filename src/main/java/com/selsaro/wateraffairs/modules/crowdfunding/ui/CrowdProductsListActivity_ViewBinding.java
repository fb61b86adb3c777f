/*
 * Connects CrowdProductsListActivity to its layout. It finds the toolbar, tab layout and view
 * pager by id, stores them in the activity's fields, and routes clicks on the search icon to the
 * activity's search method. unbind undoes this and may run only once.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.jpush.client.android.R;

import com.google.android.material.tabs.TabLayout;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class CrowdProductsListActivity_ViewBinding implements Unbinder {
  public CrowdProductsListActivity target;

  /**
   * Kept so unbind can remove the click listener from the search icon.
   */
  public View searchView;

  @UiThread
  public CrowdProductsListActivity_ViewBinding(final CrowdProductsListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field or method name if that view is absent from the
    // layout.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CrowdProductsListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mTablayout = null;
    target.mViewpager = null;

    if (searchView != null) {
      searchView.setOnClickListener(null);
      searchView = null;
    }
  }
}
