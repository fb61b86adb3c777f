/*
 * Hosts PersonalCenterFragment in a plain container layout, adding it only on a fresh start.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.mine.ui.fragment.PersonalCenterFragment;

public class PersonalCenterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another one here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = PersonalCenterFragment.newInstance(false);
        // Commits even after state has been saved, accepting that this add can be lost in that
        // case.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.main_container_view, fragment)
                .commitAllowingStateLoss();
    }

    public static void start(Activity host) {
        host.startActivity(new Intent(host, PersonalCenterActivity.class));
    }
}
