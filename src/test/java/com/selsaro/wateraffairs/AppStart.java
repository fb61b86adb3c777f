package com.selsaro.wateraffairs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as the README runs it: the backend stand-in on a loopback port, the app pointed
 * at it, then the launcher SplashActivity under MyApplication, following the app's own navigation to
 * the home page. Each screen reached is printed (activity, visible texts) and drawn to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class AppStart {

    private int screens;

    @Test
    public void start() throws Exception {
        AppDriver.run(app -> {
            System.out.println("backend stand-in: " + app.server.baseUrl());
            Activity activity = app.launch(SplashActivity.class);
            show(app, activity);
            while (!(activity instanceof HomePageActivity)) {
                activity = app.follow();
                show(app, activity);
            }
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
        System.out.println("screen " + (++screens) + ": " + activity.getClass().getSimpleName() + " " + app.texts());
        Dialog dialog = app.dialog();
        app.onMain(() -> {
            File dir = new File("target/screens");
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(activity.getWindow().getDecorView(), canvas);
            if (dialog != null && dialog.getWindow() != null) {
                draw(dialog.getWindow().getDecorView(), canvas);
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, screens + "-" + activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return null;
        });
    }

    private static void draw(View root, Canvas canvas) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        root.draw(canvas);
    }
}
