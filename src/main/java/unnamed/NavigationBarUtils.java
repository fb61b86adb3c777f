/*
 * Detects whether a navigation bar takes screen space and reports its height, by comparing the
 * display's real size with the area the app or its window actually gets. getNavigationBarHeight
 * joins both checks with the system dimension resource and returns 0 unless the resource exists
 * and both checks agree.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class NavigationBarUtils {

    /**
     * @param activity 需要判断的 activity
     * @return 是否存在底部导航栏
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels; // 真实屏幕的高度
        int realWidth = realDisplayMetrics.widthPixels; // 真实屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels; // 屏幕的高度
        int displayWidth = displayMetrics.widthPixels; // 屏幕的宽度
        // Any shortfall in either direction counts: a real size of 1080x2340 against app metrics
        // of 1080x2214 leaves 126 pixels and gives true.
        hasNavigationBar = realWidth - displayWidth > 0 ||
                realHeight - displayHeight > 0;
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Portrait and landscape use different system dimension names; a missing resource gives id
        // 0, and so a height of 0.
        int orientation = resources.getConfiguration().orientation;
        //获取导航栏高度的资源id
        int resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        //判断navigationBar是否可见
        if (resourceId > 0 && hasNavigationBar(activity) && hasNavigationBarInWindow(activity)) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean isPortrait(Activity activity) {
        Resources resources = activity.getResources();
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getRealHeight(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        return realDisplayMetrics.heightPixels;
    }

    public static int getRealWidth(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        return realDisplayMetrics.widthPixels;
    }

    public static boolean hasNavigationBarInWindow(Activity context) {
        Display defaultDisplay = context
                .getWindow()
                .getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        View decorView = context.getWindow().getDecorView();
        Configuration conf = context.getResources().getConfiguration();
        boolean hasBar = true;
        // In landscape the real width is compared with the content view's width, which is held in
        // a variable named childHeight.
        if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            if (contentView == null) {
                // Without a content view the bar is treated as absent.
                return false;
            }
            //获取内容布局的宽度
            int childHeight = contentView.getWidth();
            // Before layout getWidth returns 0, which differs from any real width and so reports a
            // bar.
            hasBar = (point.x != childHeight);

        } else {
            Rect rect = new Rect();
            //获取屏幕的可见区域
            decorView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom;
            // In portrait the bottom of the visible frame is compared with the real height; for
            // example, 2214 against 2340 gives true.
            hasBar = (point.y != visibleHeight);
        }
        return hasBar;
    }
}
