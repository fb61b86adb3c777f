/*
 * Hands a prepared list of GridView pages to a ViewPager, adding a page's view on instantiate and
 * removing it on destroy. The public pages field must be set before the pager asks for the count.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class HorizontalGvPagerAdapter extends PagerAdapter {

    public ArrayList<GridView> pages;


    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check matches a
        // view to its page.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
