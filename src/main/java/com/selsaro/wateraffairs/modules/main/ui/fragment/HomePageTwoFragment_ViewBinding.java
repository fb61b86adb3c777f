/*
 * Finds the fragment's crowd-funding list view in an inflated layout and later clears it again;
 * the constructor binds, and unbind can succeed only once for each binding.
 */
package com.selsaro.wateraffairs.modules.main.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.ItemListView;

import butterknife.internal.Utils;

public class HomePageTwoFragment_ViewBinding implements Unbinder
{
    public HomePageTwoFragment target;

    @UiThread
    public HomePageTwoFragment_ViewBinding(HomePageTwoFragment target, View source)
    {
        this.target = target;

        // Fails at bind time if the layout has no view with this id or that view is not an
        // ItemListView.
        target.recyclerCrowdFunding = Utils.findRequiredViewAsType(source, R.id.recycler_crowd_funding, "field 'recyclerCrowdFunding'", ItemListView.class);
    }

    @Override
    public void unbind()
    {
        HomePageTwoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerCrowdFunding = null;
    }
}
