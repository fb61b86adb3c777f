/*
 * Drives one launch of the app under Robolectric. AppDriver supplies the running app and its
 * server, the splash activity is launched, and each next activity is followed until a
 * HomePageActivity appears. An open dialog, if any, is then closed through its OK button. Every
 * screen passes through show, which shares the screens counter, so printed lines and drawn file
 * names are numbered in the order the screens were visited.
 */
package com.selsaro.wateraffairs;

import android.app.Activity;

import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start, as the README runs it: the backend stand-in on a loopback port, the app pointed
 * at it, then the launcher SplashActivity under MyApplication, following the app's own navigation to
 * the home page. Each screen reached is printed (activity, visible texts) and drawn to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /**
     * Counts screens across all show calls; it is never reset, so numbering runs through the whole
     * launch.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        AppDriver.run(app -> {
            System.out.println("backend stand-in: " + app.server.baseUrl());
            Activity activity = app.launch(SplashActivity.class);
            show(app, activity);
            // The loop stops only on a HomePageActivity, and no step limit is set: if navigation
            // never reaches one, follow keeps being called.
            while (!(activity instanceof HomePageActivity)) {
                activity = app.follow();
                show(app, activity);
            }
            // Waits a second before the dialog check so that a dialog raised after the home page
            // opens can still be found.
            app.pause(1000);
            if (app.dialog() != null) {
                app.finishWebPages();
                app.click(R.id.button4Ok);
            }
            app.pause(1000);
            show(app, activity);
        });
    }

    /** Prints the activity and its visible texts, and draws it (and a dialog on top) to a PNG. */
    private void show(AppDriver app, Activity activity) throws Exception {
        // The pre-increment numbers the first screen 1, so drawings are named 1-SplashActivity,
        // 2-… in the same order as the printed lines.
        System.out.println("screen " + (++screens) + ": " + activity.getClass().getSimpleName() + " " + app.texts());
        app.draw(screens + "-" + activity.getClass().getSimpleName());
    }
}
