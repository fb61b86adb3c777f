/*
 * Fragment pager whose pages and tab titles come from two public fields that the caller fills
 * after construction. The page count follows the titles list. The constructor is protected, so
 * instances come from subclasses or from code in the same package.
 */
package com.selsaro.wateraffairs.modules.common.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyOrdersFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public ArrayList<String> titles;

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if(fragments != null){
            return fragments.get(position);
        } else {
            return new Fragment(); // 随便返回一个空fragment,防止空指针
        }
    }

    @Override
    public int getCount() {
        // The titles list has no null check, so it must be set before the pager first asks for the
        // count.
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    protected MyOrdersFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
