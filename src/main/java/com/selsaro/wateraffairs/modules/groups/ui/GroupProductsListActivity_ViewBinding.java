/*
 * Connects GroupProductsListActivity to its inflated layout: it binds the toolbar, tab layout and
 * pager, and routes clicks on the search icon to search(). unbind releases all of these and may
 * run only once.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.selsaro.wateraffairs.R;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GroupProductsListActivity_ViewBinding implements Unbinder {
  public GroupProductsListActivity target;

  /**
   * Search icon, kept so unbind can remove its listener.
   */
  public View view2131297728;

  @UiThread
  public GroupProductsListActivity_ViewBinding(final GroupProductsListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findOptionalViewAsType(source, R.id.my_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mTablayout = Utils.findOptionalViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    // Optional lookups leave a field null if the layout lacks that id, but the search icon is
    // required and its absence throws here.
    target.mViewpager = Utils.findOptionalViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    view2131297728 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProductsListActivity target = this.target;
    // target is cleared first, so a second unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mTablayout = null;
    target.mViewpager = null;

    view2131297728.setOnClickListener(null);
    view2131297728 = null;
  }
}
