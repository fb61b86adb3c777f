/*
 * Relays fragment lifecycle and visibility events to an ImmersionOwner, so the owner's bar setup
 * and lazy-load hooks run only while the fragment's user-visible hint is set. The host fragment
 * calls the matching delegate method from each of its own lifecycle callbacks. isLazyLoaded and
 * isDataLoaded make onLazyBeforeView and onLazyAfterView each run at most once per delegate. After
 * onDestroy both references are null, so every method that checks fragment does nothing.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.gyf.immersionbar.components.ImmersionOwner;

@Deprecated
public class ImmersionDelegate {
    /**
     * The same object as owner; it is kept in this type for its user-visible hint.
     */
    public Fragment fragment;
    // 接口对象引用
    public ImmersionOwner owner;
    // 是否第一次加载
    public boolean isDataLoaded;
    /**
     * Set once onLazyBeforeView has run, so later resumes and visibility changes skip it.
     */
    public boolean isLazyLoaded;
    /**
     * Set true in onCreate and gates the visible branch of onVisibilityChanged; in this code it is
     * never set back to false.
     */
    public boolean isVisibleToUser;

    /**
     * Rejects with IllegalArgumentException any fragment that does not implement ImmersionOwner,
     * so owner is non-null until onDestroy.
     */
    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            this.owner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    /**
     * If the fragment is already visible at creation, sets up the bar and runs the after-view lazy
     * load right away.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isVisibleToUser = true;
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.immersionBarEnabled()) {
                owner.initImmersionBar();
            }
            if (!isDataLoaded) {
                owner.onLazyAfterView();
                isDataLoaded = true;
            }
        }

    }

    /**
     * A configuration change, such as rotation, may reset the system bars, so they are set up
     * again and onVisible is re-sent.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.immersionBarEnabled()) {
                owner.initImmersionBar();
            }

            owner.onVisible();
        }
    }

    /**
     * Runs the before-view lazy load on the first resume while visible; a fragment hidden at that
     * point gets it later from onVisibilityChanged.
     */
    public void onResume(@Nullable Bundle savedInstanceState) {
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (!isLazyLoaded) {
                owner.onLazyBeforeView();
                isLazyLoaded = true;
            }
        }

    }

    /**
     * Releases both references; calls after this are ignored by the null checks.
     */
    public void onDestroy() {
        this.fragment = null;
        this.owner = null;
    }

    /**
     * Only changes the fragment's hint; the owner is notified when the host later calls
     * onVisibilityChanged.
     */
    public void setUserVisible(boolean isVisibleToUser) {
        if (fragment != null) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Reports invisibility on every pause, whatever the current hint.
     */
    public void onPause() {
        if (fragment != null) {
            owner.onInvisible();
        }
    }

    /**
     * Re-sends onVisible when the fragment is shown again and its hint is set.
     */
    public void onHiddenChanged() {
        if (fragment != null && fragment.getUserVisibleHint()) {
            owner.onVisible();
        }

    }

    /**
     * The branch taken depends on the fragment's current hint and the isVisibleToUser field, not
     * on the argument.
     */
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (fragment != null) {
            if (fragment.getUserVisibleHint()) {
                // A fragment first shown through a visibility change also gets the before-view
                // load here, if onResume did not run it.
                if (!isLazyLoaded) {
                    owner.onLazyBeforeView();
                    isLazyLoaded = true;
                }
                // Visible order: before-view load if still pending, bar setup, after-view load if
                // still pending, then onVisible.
                if (this.isVisibleToUser && fragment.getUserVisibleHint()) {
                    if (owner.immersionBarEnabled()) {
                        owner.initImmersionBar();
                    }
                    if (!isDataLoaded) {
                        owner.onLazyAfterView();
                        isDataLoaded = true;
                    }
                    owner.onVisible();
                }
            } else if (this.isVisibleToUser) {
                // Reached when the hint is cleared after onCreate has set the field.
                owner.onInvisible();
            }
        }
    }
}
