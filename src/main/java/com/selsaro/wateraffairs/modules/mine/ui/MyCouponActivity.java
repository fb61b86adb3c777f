/*
 * Hosts a MyCouponFragment. After the base setup it sets the layout by a numeric resource ID and
 * titles the fragment with a string looked up by a numeric ID. It then places the fragment in
 * fragment_container with one replace transaction.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.jxccp.ui.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.ui.fragment.MyCouponFragment;

/**
 * 说明：我的优惠券
 */
public class MyCouponActivity extends BaseActivity {
    /**
     * Starts the screen with no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCouponActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(2131492954);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyCouponFragment fragment = new MyCouponFragment();
        fragment.setTitle(getString(2131756493));
        // replace, rather than add, leaves only this fragment in the container.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
