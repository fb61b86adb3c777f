/*
 * Turns setUserVisibleHint calls into a one-time onLazyLoad callback and paired
 * onVisibilityChanged callbacks for subclasses. The flags are reset in onCreate and onDestroyView,
 * so a fragment instance that gets a new view starts over. onViewCreated records the root view and
 * replays a visible hint. Lazy loading then runs on the first visible hint that arrives while a
 * view exists.
 */
package com.selsaro.wateraffairs.modules.mine.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 用于处理fragment的懒加载回调
 */
@Deprecated
public abstract class BaseScoreFragment extends Fragment implements View.OnClickListener {

    public View rootView;

    //待加载标志位，重置时置为 true
    public boolean pendingLoad;

    //防止重复加载数据
    public boolean firstVisible;

    //防止重复调用onVisibilityChanged
    public boolean hasShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // resetState has set this back to null, so each newly created view is recorded here.
        if (rootView == null) {
            rootView = view;
        }
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * 由于实例依然存在所以要进行重置初始化
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    /**
     * 重置所需状态位，为了确保多次切换这些状态位正确
     */
    public final void resetState() {
        firstVisible = true;
        hasShown = false;
        rootView = null;
        pendingLoad = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can arrive before the view exists and are dropped here. Because firstVisible stays
        // true, a visible hint is replayed from onViewCreated once the view exists.
        if (rootView == null) {
            return;
        }
        // 首次可见时执行懒加载
        if (firstVisible && isVisibleToUser) {
            onLazyLoad();
            firstVisible = false;
        }

        /**
         * 可见性变化时回调，子类可进行其他操作
         */
        if (isVisibleToUser) {
            // Runs on every visible hint, even repeated ones. The false callback below runs only
            // once per shown period.
            onVisibilityChanged(true);
            hasShown = true;
        } else {
            // A hidden hint that comes without a prior shown hint produces no callback.
            if (hasShown) {
                hasShown = false;
                onVisibilityChanged(false);
            }
        }
    }

    public void onLazyLoad() {
    }

    public void onVisibilityChanged(boolean fragmentVisibility){

    }
}
