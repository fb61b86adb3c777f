/*
 * Pages through a list of ready-made views supplied by the caller. Each view is added to the
 * container when its page is instantiated and removed when the page is destroyed. Because the view
 * itself is returned as the page key, a plain identity comparison tells whether a view belongs to
 * a page.
 */
package com.selsaro.wateraffairs.modules.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BaseViewPagerAdapter<T extends View> extends PagerAdapter {
    /**
     * This must be assigned before the pager asks for the count, because getCount reads it with no
     * null check.
     */
    public List<T> views;

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
