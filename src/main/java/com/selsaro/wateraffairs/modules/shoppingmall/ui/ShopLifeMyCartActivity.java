/*
 * Opens the shop cart screen when a user id is stored and the SMS-code login screen when it is
 * not. The cart screen uses the shop view model from ShopLifeActivity when one exists, or gets its
 * own, and then hosts the cart fragment.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeActivity;
import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeCartFragment;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;

import unnamed.LoginUtils;

public class ShopLifeMyCartActivity extends BaseActivity {

    /**
     * Returns true when the cart screen was started and false when the login screen was started
     * instead, so callers can tell which one opened.
     */
    public static boolean startCartOrLogin(final Activity activity) {
        if (!TextUtils.isEmpty(LoginUtils.getUserId2(activity))) {
            activity.startActivity(new Intent(activity, ShopLifeMyCartActivity.class));
            return true;
        } else {
            activity.startActivity(SmsCodeLoginActivity.createIntent(activity, 14, null, false));
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_my_cart);

        ShopLifeViewModel viewModel;
        // Sharing the view model held by ShopLifeActivity lets the cart show the same state; it is
        // null when no such instance exists.
        viewModel = ShopLifeActivity.getCurrentViewModel();
        if (null == viewModel) {
            viewModel = getViewModel(ShopLifeViewModel.class);
        }
        observeModel(viewModel);

        // replace, not add, means a re-created activity swaps the restored fragment for a new one
        // instead of stacking a second one. commitAllowingStateLoss does not throw if the state
        // has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ShopLifeCartFragment.newInstance(true))
                .commitAllowingStateLoss();
    }
}
