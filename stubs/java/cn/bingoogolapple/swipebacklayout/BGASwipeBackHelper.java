// Stand-in for BGA SwipeBackLayout: the static setup of its BGASwipeBackHelper, as the app's Application calls it.
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds what the application passes at start: the application and the view classes that the real
 * library would treat specially while sliding (none here, as nothing slides).
 */
public class BGASwipeBackHelper {

    private static Application application;
    private static List<Class<? extends View>> problemViewClasses = Collections.emptyList();

    /**
     * Only stores both arguments; the library also registers activity lifecycle callbacks to track
     * its activity stack.
     */
    public static void init(Application app, List<Class<? extends View>> problemViewClassList) {
        application = app;
        problemViewClasses = problemViewClassList == null
                ? Collections.<Class<? extends View>>emptyList()
                : new ArrayList<>(problemViewClassList);
    }
}
