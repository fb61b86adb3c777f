/*
 * Hosts the shop section behind a bottom bar of four tabs (home, category, cart, mine), each
 * paired with a fragment in an OptionController. Selecting a tab goes through the controller's
 * listener, which opens one FragmentTransaction per batch, adds or shows the selected fragment,
 * hides the deselected one, and commits. The cart and mine tabs require login; without it, the
 * user is sent to SMS login and this activity finishes. The cart badge follows
 * ShopLifeViewModel.cartCount, and a static instance lets other code reach the live activity's
 * view model or switch to a category through defaultResult.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.mine.ui.fragment.PersonalCenterFragment;
import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeCartFragment;
import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeCategoryFragment;
import com.selsaro.wateraffairs.modules.shoplife.ui.fragment.ShopLifeHomeFragment;
import com.selsaro.wateraffairs.modules.shoplife.vm.ShopLifeViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.helper.OptionController;
import glong.libs.util.EventLiveData;

import java.util.HashMap;

import unnamed.ListUtils2;
import unnamed.LoginUtils;

public class ShopLifeActivity extends BaseActivity {

    public BottomTabs tabs;
    public OptionController<LinearLayoutCompat, BaseFragment> tabController;
    public ShopLifeCategoryFragment categoryFragment;

    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, ShopLifeActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance in the task and delivers the
        // intent to onNewIntent, which returns to the home tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("from", from);
        MobclickAgent.onEventObject(activity, "4273", hashMap);

    }

    public static Intent createIntent(Activity activity, String from) {
        Intent intent = new Intent(activity, ShopLifeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("from", from);
        // The analytics event is recorded when the intent is built, whether or not the intent is
        // ever started.
        MobclickAgent.onEventObject(activity, "4273", hashMap);


        return intent;
    }

    /**
     * Inner class, so tab clicks can route through the enclosing activity.
     */
    public class BottomTabs implements View.OnClickListener {

        public FrameLayout container;
        public LinearLayoutCompat homeTab;
        public LinearLayoutCompat categoryTab;
        public LinearLayoutCompat cartTab;
        public AppCompatTextView badgeText;
        public LinearLayoutCompat mineTab;

        public BottomTabs(Activity activity) {
            // Sets the activity's layout, so BottomTabs must be built after super.onCreate and
            // before any other view lookup in this activity.
            activity.setContentView(R.layout.activity_shop_life_act);

            container = activity.findViewById(R.id.act_shop_life_container);

            homeTab = activity.findViewById(R.id.tab_home);
            homeTab.setOnClickListener(this);

            categoryTab = activity.findViewById(R.id.tab_category);
            categoryTab.setOnClickListener(this);

            cartTab = activity.findViewById(R.id.tab_cart);
            cartTab.setOnClickListener(this);

            badgeText = activity.findViewById(R.id.tv_cart);

            mineTab = activity.findViewById(R.id.tab_mine);
            mineTab.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // All four tabs take the same path, switchTab through onTabClick, and then each logs
            // its own MobclickAgent event.
            int id = v.getId();
            if (R.id.tab_home == id) {
                onTabClick(ShopLifeActivity.this, (LinearLayoutCompat) v);
                MobclickAgent.onEvent(getHostActivity(), "4215","指尖生活-首页");

            } else if (R.id.tab_category == id) {
                onTabClick(ShopLifeActivity.this, (LinearLayoutCompat) v);
                MobclickAgent.onEvent(getHostActivity(), "4216","指尖生活-卡包");
            } else if (R.id.tab_cart == id) {
                onTabClick(ShopLifeActivity.this, (LinearLayoutCompat) v);
                MobclickAgent.onEvent(getHostActivity(), "4217","指尖生活-购物车");
            } else if (R.id.tab_mine == id) {
                onTabClick(ShopLifeActivity.this, (LinearLayoutCompat) v);
                MobclickAgent.onEvent(getHostActivity(), "4218","指尖生活-我的");
            }
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy. Only one activity is tracked, so a second instance
     * overwrites the first.
     */
    public static ShopLifeActivity instance;
    public ShopLifeViewModel viewModel;

    public final void switchTab(LinearLayoutCompat tab) {

        // 判断登录状态
        if (tab != tabs.homeTab
                && tab != tabs.categoryTab
                && !LoginUtils.isLoggedIn(this)) {
            // Reached for the cart and mine tabs when the user is not logged in; home and category
            // are open to everyone.
            Intent intent = SmsCodeLoginActivity.createIntent(getHostActivity(), 14, null, false);
            startActivity(intent);
            // The activity closes after starting login, so the tab is not switched.
            finish();
        } else {
            tabController.toggleAndNotify(tab);
        }
    }


    public static void onTabClick(ShopLifeActivity activity, LinearLayoutCompat tab) {
        activity.switchTab(tab);
    }

    @Override
    public void onBackPressed() {
        // Back on any tab other than home returns to home; only from home does back leave the
        // activity.
        BaseFragment currentFrag = tabController.getSelectedTag();
        if (currentFrag instanceof ShopLifeHomeFragment) {
            super.onBackPressed();
        } else {
            tabController.toggleAndNotify(tabs.homeTab);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);

        tabs = new BottomTabs(this);

        viewModel = getViewModel(ShopLifeViewModel.class);
        instance = this;

        ShopLifeViewModel.cartCount.observe(this, this::onCountChanged);

        tabController = new OptionController<>();
        tabController.setListener(new OptionController.OptionListener<LinearLayoutCompat, BaseFragment>() {

            private FragmentTransaction transaction;

            // transaction exists only between onBatchStart and onBatchEnd, so onSelected and
            // onDeselected must be called inside a batch.
            @Override
            public void onBatchStart() {
                transaction = getSupportFragmentManager().beginTransaction();
            }

            @Override
            public void onBatchEnd() {
                // commitAllowingStateLoss does not throw if the state was already saved, at the
                // cost that the change may be lost on restore.
                transaction.commitAllowingStateLoss();
                transaction = null;
            }

            @Override
            public void onSelected(LinearLayoutCompat tab, BaseFragment frag) {
                tab.setSelected(true);
                // A fragment is added to the container the first time its tab is chosen and is
                // only shown or hidden after that, so the same instance stays added across tab
                // switches.
                if (frag.isAdded()) { // show
                    transaction.show(frag);
                } else { // add
                    transaction.add(R.id.act_shop_life_container, frag);
                }
            }

            @Override
            public void onDeselected(LinearLayoutCompat tab, BaseFragment frag) {
                tab.setSelected(false);
                transaction.hide(frag);
            }

            @Override
            public void onUnselected(LinearLayoutCompat tab, BaseFragment frag) {
                // The selected tab clicked again stays selected: nothing to change.
            }
        });

        // Tab fragments restored from saved state are dropped; fresh instances are added below.
        if (savedInstanceState != null) {
            FragmentTransaction cleanup = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == R.id.act_shop_life_container) {
                    cleanup.remove(restored);
                }
            }
            // commitNow finishes the removals before the fresh fragments are added below, so no
            // restored copy stays in the container next to them.
            cleanup.commitNow();
        }

        tabController.addItemWithTag(tabs.homeTab, ShopLifeHomeFragment.newInstance());
        // The category fragment is also kept in a field so that defaultResult can reach it.
        tabController.addItemWithTag(tabs.categoryTab, categoryFragment = ShopLifeCategoryFragment.newInstance());
        tabController.addItemWithTag(tabs.cartTab, ShopLifeCartFragment.newInstance(false));
        tabController.addItemWithTag(tabs.mineTab, PersonalCenterFragment.newInstance(true));

        // Starts on home, which needs no login.
        switchTab(tabs.homeTab);
    }

    public final void onCountChanged(EventLiveData.EventData<Integer> data) {
        // The event value is ignored; only tabs.badgeText is passed to updateCartBadge.
        ShopLifeViewModel.updateCartBadge(tabs.badgeText);
    }

    @Override
    public void onDestroy() {
        // Cleared first, so getCurrentViewModel returns null once teardown begins.
        instance = null;
        tabController.close();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        switchTab(tabs.homeTab);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view model is observed only between onStart and onStop.
        observeModel(viewModel);
    }

    @Override
    public void onStop() {
        super.onStop();

        unobserveModel(viewModel);
    }

    @Override
    public Object defaultResult(Object... args) {
        if (ListUtils2.isEmpty(args)) {
            return super.defaultResult(args);
        }

        // args[0] is the action name. "onClickCategory" expects a category id in args[1] and a
        // brand id in args[2], all as Strings.
        String action = (String) args[0];

        if ("onClickCategory".equals(action)) {
            String catId = (String) args[1];
            String brandId = (String) args[2];

            if (categoryFragment != null) {
                categoryFragment.selectCategory(catId);
                // Switches tabs through the controller directly rather than through switchTab,
                // which is fine because category needs no login. super.defaultResult(args) is
                // returned in every case.
                tabController.toggleAndNotify(tabController.getItemByTag(categoryFragment));
            }
        }
        return super.defaultResult(args);
    }

    /**
     * Returns null when no ShopLifeActivity is alive.
     */
    public static ShopLifeViewModel getCurrentViewModel() {
        if (instance != null) {
            return instance.viewModel;
        }
        return null;
    }

}
