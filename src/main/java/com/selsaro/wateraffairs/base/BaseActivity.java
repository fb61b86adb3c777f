/*
 * Base screen that ties shared behavior to every activity's lifecycle. onCreate builds the
 * swipe-back helper before the superclass runs. setContentView inflates the layout, then binds
 * views with ButterKnife and styles the status bar. onResume and onPause report to the Umeng
 * analytics agent, and onDestroy unregisters from the event bus and calls LoadingDialog.dismiss().
 * The public flags are read inside these callbacks, so a subclass must set them in a field
 * initializer or constructor for them to take effect.
 */
package com.selsaro.wateraffairs.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import cn.bingoogolapple.swipebacklayout.a;

import com.gyf.immersionbar.ImmersionBar;
import com.selsaro.wateraffairs.R;
import com.umeng.analytics.MobclickAgent;

import glong.libs.base.GLongBaseActivity;

import unnamed.AppConfig;
import unnamed.EventBusHelper;
import unnamed.LoadingDialog;

public class BaseActivity extends GLongBaseActivity implements a.b {

    public BaseActivity getHostActivity() {
        return this;
    }

    public final String tag = getClass().getSimpleName();

    public boolean bindViewsEnabled = true;
    public boolean immersionBarEnabled = true;
    public boolean statusBarDarkFont = true;
    public boolean fitsSystemWindows = true;
    public boolean swipeBackEnabled = true;

    public void showDebugToast(String message) {
        if (AppConfig.isTestMode) showShortToast(message);
    }

    // =================================================================================
    //  Swipe Back
    // =================================================================================

    // 侧滑返回的工具类
    public a swipeBackHelper;

    /**
     * 初始化滑动返回。在 {@link #onCreate(Bundle)} 之前调用该方法，如果不需要使用滑动返回可不必调用该方法
     */
    public final void initSwipeBack() {
        // The activity is passed twice: as itself, and as the a.b implementation whose x, F, d and
        // n overrides appear at the end of this class.
        swipeBackHelper = new a(this, this);
        swipeBackHelper.p(true);
        swipeBackHelper.m(true);
        swipeBackHelper.o(true);
        swipeBackHelper.l(true);
        swipeBackHelper.n(true);
        swipeBackHelper.q(0.3f);
        swipeBackHelper.k(false);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the helper only when the helper exists and its j() check returns true. When
        // swipeBackEnabled was false the helper stays null and the default back handling runs.
        if (swipeBackHelper != null && swipeBackHelper.j()) {
            swipeBackHelper.c();
        } else {
            super.onBackPressed();
        }
    }

    // =================================================================================
    //  状态栏工具
    // =================================================================================

    public void initImmersionBar(int color, boolean containerFitWindow) {
        // This runs after the layout is inflated. If the layout has this view, ImmersionBar uses
        // it as the title bar and offsets it below the status bar; any other layout only gets the
        // status bar color.
        final View containerView = findViewById(R.id.lib_container_toolbar);
        if (containerView != null) {
            ImmersionBar.with(this)
                    .titleBar(containerView)
                    .statusBarColor(color)
                    .autoDarkModeEnable(true)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(color)
                    .autoDarkModeEnable(true)
                    .init();
        }
    }

    public void setStatusBarForView(View view, boolean statusBarLightMode) {
        ImmersionBar.with(this)
                .statusBarDarkFont(statusBarLightMode)
                .titleBar(view)
                .init();
    }

    // =================================================================================
    //  override UI methods
    // =================================================================================

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout must be inflated first, because ButterKnife binds against its views and
        // initImmersionBar searches it for lib_container_toolbar.
        super.setContentView(layoutResID);
        if (bindViewsEnabled) ButterKnife.bind(getHostActivity());
        if (immersionBarEnabled) {
            initImmersionBar(R.color.white, fitsSystemWindows);
        }
    }

    // =================================================================================
    //  Toast
    // =================================================================================

    // 在 UI 线程中以 Toast.LENGTH_SHORT 显示消息，消息为空时不显示
    public void showShortToast(final String message) {
        // TextUtils.isEmpty treats null and "" alike, so both return without posting anything.
        // runOnUiThread runs at once on the main thread and posts otherwise, so worker threads may
        // call this.
        if (TextUtils.isEmpty(message))
            return;

        final BaseActivity self = this;
        runOnUiThread(() -> self.showShortToastNow(message));
    }

    private void showShortToastNow(String message) {
        final BaseActivity self = this;
        Toast.makeText(self.getHostActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // 在 UI 线程中以 Toast.LENGTH_LONG 显示消息，消息为空时不显示
    public void showLongToast(final String message) {
        if (TextUtils.isEmpty(message))
            return;

        final BaseActivity self = this;
        runOnUiThread(() -> self.showLongToastNow(message));
    }

    private void showLongToastNow(String message) {
        Toast.makeText(getHostActivity(), message, Toast.LENGTH_LONG).show();
    }

    // =================================================================================
    //  生命周期函数（埋点）
    // =================================================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper must exist before super.onCreate. With swipeBackEnabled false,
        // swipeBackHelper stays null, and both onBackPressed and x() check for that.
        if (swipeBackEnabled) initSwipeBack();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The isRegistered check lets activities that never subscribed pass through, while
        // subscribed ones are unregistered before destruction.
        if (EventBusHelper.getInstance().isRegistered(this))
            EventBusHelper.getInstance().unregister(this);

        super.onDestroy();

        LoadingDialog.dismiss();
    }

    // =================================================================================
    //  full back methods
    // =================================================================================

    /**
     * @deprecated 已过期
     * 设置 ToolBar 并设置"返回"按钮
     *
     * @param toolbar  包含 NavigationIcon 的 Toolbar
     * @param arrow    是否显示"返回"按钮
     * @param title    工具栏的标题
     */
    @Deprecated
    public void setupToolbar(Toolbar toolbar, boolean arrow, String title) {
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_title));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null because the toolbar was just installed. arrow only
        // toggles the up indicator; the click listener below is attached either way.
        getSupportActionBar().setDisplayHomeAsUpEnabled(arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * 当"返回"按钮被点击后执行该方法
     *
     * @deprecated 已过期
     */
    @Deprecated
    public void onBackClicked() {
        finish();
    }

    // =================================================================================
    //  滑动返回回调
    // =================================================================================

    // 滑动返回执行完毕时由工具类完成返回
    @Override
    public void x() {
        // The null check covers activities created with swipeBackEnabled false, which never built
        // a helper.
        if (swipeBackHelper != null) {
            swipeBackHelper.r();
        }
    }

    @Override
    public void F() {
    }

    // 支持滑动返回
    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void n(float f) {
    }
}
