/*
 * Links an AppBarLayout's collapse state to a pull-to-refresh layout when the given view is a
 * CoordinatorLayout. In that case it turns off nested scrolling on the refresh layout reached
 * through the kernel. It then attaches an offset listener to each direct AppBarLayout child, and
 * that listener reports two flags to the shared listener. Any exception along the way is caught
 * and printed, so the refresh layout simply gets no coordinator updates.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

public class AppBarOffsetHelper {
    public static void addAppBarListeners(View view,
                                          final RefreshKernel appBarHost,
                                          final CoordinatorLayoutListener listener) {
        try {
            if (view instanceof CoordinatorLayout) {
                appBarHost.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup group = (ViewGroup) view;
                // Children are scanned from last to first, and each AppBarLayout found gets its
                // own listener, so several app bars all report to the one listener.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        AppBarLayout appBarLayout = (AppBarLayout) child;
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout,
                                                        int verticalOffset) {
                                // The first flag is true at offset 0, which means fully expanded.
                                // The second flag is true once fully collapsed: a scroll range of
                                // 200 with an offset of -200 gives 0 <= 0.
                                listener.onCoordinatorUpdate(
                                        verticalOffset >= 0,
                                        appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
