/*
 * Detects the soft keyboard by watching how much of the window stays visible. attach registers a
 * global layout listener on the activity's first content child, and each layout pass calls
 * checkKeyboard. checkKeyboard compares the visible frame with the root view height and calls the
 * listener only when the visible height changes, so repeated layouts with the same size report
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardVisibilityHelper {

    /**
     * The first child of android.R.id.content; the constructor requires that this child exists.
     */
    public View contentView;
    /**
     * Starts at 0, so the first layout pass always counts as a change and reports the initial
     * state.
     */
    public int lastVisibleHeight;
    public KeyboardListener listener;

    /**
     * The listener stays registered on the view tree for as long as the view lives; no method here
     * removes it.
     */
    public static KeyboardVisibilityHelper attach(Activity activity) {
        return new KeyboardVisibilityHelper(activity);
    }

    public KeyboardVisibilityHelper(Activity activity) {
        final FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // 获取活动主根视图
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
        });
    }

    /**
     * Height of the window area not covered by system UI or the keyboard, taken from the visible
     * display frame.
     */
    public final int getVisibleHeight() {
        final Rect rect = new Rect();
        // 获取可显示区域
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public final void checkKeyboard() {
        // 判断内容区域是否有变化
        final int visibleHeight = getVisibleHeight();
        // Unchanged heights are skipped, so each keyboard show or hide is reported once.
        if (visibleHeight != lastVisibleHeight) {
            // 键盘弹出或收起
            final int heightDiff = contentView.getRootView().getHeight() - visibleHeight;
            // The keyboard counts as shown when more than a quarter of the root height is hidden:
            // with a root of 2000 px, a visible height of 1200 px hides 800 > 500 (shown), while
            // 1900 px hides only 100 (hidden).
            final int r = contentView.getRootView().getHeight() / 4;
            if (heightDiff > r) {
                if (listener != null) {
                    listener.onKeyboardShown();
                }
            } else {
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }
            // Updated even when no listener is set, so a change that happens before setListener is
            // not reported again later.
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Can be set after attach; a null listener silences the callbacks but the height tracking goes
     * on.
     */
    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }
}
