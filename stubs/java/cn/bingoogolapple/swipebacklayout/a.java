// Stand-in for BGA SwipeBackLayout: its BGASwipeBackHelper under the short name the app calls (a), no gesture engine; back finishes the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

/**
 * Per-activity swipe-back helper. The setters keep the options the app chooses; as no swipe can
 * start here, the helper is never sliding, and going back simply finishes the activity.
 * Names as the app calls them: k setIsNavigationBarOverlap, l setIsNeedShowShadow,
 * m setIsOnlyTrackingLeftEdge, n setIsShadowAlphaGradient, o setIsWeChatStyle,
 * p setSwipeBackEnable, q setSwipeBackThreshold, j isSliding, c backward, r swipeBackward.
 */
public class a {

    /**
     * The activity's side: x when a swipe back has run to its end, F when a swipe was let go
     * before the threshold, d whether the activity allows swiping back, n the slide offset.
     */
    public interface b {
        void x();

        void F();

        boolean d();

        void n(float slideOffset);
    }

    private final Activity activity;
    private final b delegate;
    /**
     * The setters only store these options; the library passes each one on to its swipe layout.
     */
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private boolean weChatStyle = true;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    private boolean navigationBarOverlap = false;
    private float swipeBackThreshold = 0.3f;

    /**
     * Unlike the library, which wraps the activity's content in a swipe layout here, nothing is
     * attached to the window.
     */
    public a(Activity activity, b delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public a k(boolean navigationBarOverlap) {
        this.navigationBarOverlap = navigationBarOverlap;
        return this;
    }

    public a l(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
        return this;
    }

    public a m(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
        return this;
    }

    public a n(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
        return this;
    }

    public a o(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
        return this;
    }

    public a p(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
        return this;
    }

    public a q(float threshold) {
        if (threshold >= 0f && threshold <= 1f) {
            this.swipeBackThreshold = threshold;
        }
        return this;
    }

    /**
     * Whether a swipe is in progress: never, without a gesture engine.
     */
    public boolean j() {
        return false;
    }

    /**
     * Goes back the plain way: finishes the activity.
     */
    public void c() {
        // The library's backward also closes the soft keyboard and plays a slide-out animation;
        // here it only finishes.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Ends a completed swipe back: finishes the activity without a closing animation.
     */
    public void r() {
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
