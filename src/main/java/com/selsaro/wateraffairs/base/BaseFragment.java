/*
 * Base fragment whose onCreateView asks the subclass for its root view, binds ButterKnife fields
 * to it, and hands the fragment's arguments to initData before returning the view. onDestroy
 * unregisters the fragment from the event bus when it was registered. Toasts run on the host
 * activity's UI thread, and debug toasts appear only in test mode.
 */
package com.selsaro.wateraffairs.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;

import glong.libs.base.GLongBaseFragment;

import unnamed.AppConfig;
import unnamed.EventBusHelper;

public abstract class BaseFragment extends GLongBaseFragment {
    public final String tag = getClass().getSimpleName();
    public boolean showTitleBar = true;
    public boolean bindViewsEnabled = true;

    public void showDebugToast(String message) {
        if (AppConfig.isTestMode) showToast(message);
    }

    public void showToast(final String message) {
        if (TextUtils.isEmpty(message))
            return;

        // A fragment with no host activity drops the message, since it has no UI thread or context
        // to show it with.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> showToastNow(message));
    }

    private void showToastNow(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View root = createContentView(inflater, container);

        if (bindViewsEnabled) ButterKnife.bind(this, root);

        // initData receives getArguments(), not saved state, and gets null when no arguments were
        // set. Binding comes first, so initData can already use bound views.
        initData(getArguments());

        return root;
    }

    @Override
    public void onDestroy() {
        if (EventBusHelper.getInstance().isRegistered(this))
            EventBusHelper.getInstance().unregister(this);

        super.onDestroy();
    }

    // =================================================================================
    //  abstract methods
    // =================================================================================

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);
    public abstract void initData(Bundle savedInstanceState);

    public String getLogTag() {
        return tag;
    }

    /**
     * The page title that a pager shows for this fragment; a fragment with a title overrides it.
     */
    public String getTitle() {
        return "";
    }

    /**
     * @Deprecated 已过期
     * 设置标题栏相关属性
     *
     * @param toolbar  Toolbar 控件实例
     * @param arrow    标题栏左侧是否有 "返回" 按钮
     * @param title    标题栏文字
     */
    @Deprecated
    public void setupToolbar(Toolbar toolbar, boolean arrow, String title) {
        ((BaseActivity) getActivity()).setupToolbar(toolbar, arrow, title);
    }

    /**
     * ImmersionBar is bound to this fragment rather than to the activity. true asks for dark
     * status bar text, and the given view is padded as the title bar.
     */
    public void setStatusBarForView(View view, boolean statusBarLightMode) {
        ImmersionBar.with(this)
                .statusBarDarkFont(statusBarLightMode)
                .titleBar(view)
                .init();
    }
}
