/*
 * Drives the app inside a Robolectric test. run resets process-wide singletons, points the app at
 * a fresh BackendServer and hands an AppDriver to the steps. The driver launches activities
 * through ActivityControllers and tracks resumed ones through lifecycle callbacks; front() then
 * finishes, stops and restarts screens as the system would. The interaction helpers find views in
 * the top dialog or the front activity, tap them with real touch events, read texts and draw the
 * screen. Waits idle the main looper in 50 ms slices.
 */
package com.selsaro.wateraffairs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import backend.BackendServer;

import com.alipay.sdk.app.PayTask;

import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import unnamed.AppConfig;
import unnamed.HttpApi;
import unnamed.LoginUtils;

/**
 * Runs the app for the start and the tests, on Robolectric's main thread (the test's own thread).
 * Robolectric, the host, plays the system's part: it creates the activities that the app starts and
 * runs the main looper while a step waits. One thing of the app cannot run on this host:
 * MyApplication.installCrashHandlers posts a runnable that loops the main Looper for ever, which on
 * a device keeps the app alive after a crash but here would never hand the thread back to the test;
 * that pending runnable is taken off the app's main handler before the first step.
 */
public final class AppDriver {

    /**
     * The body of a test, given the driver. Any exception fails the run, after the screens and the
     * server have been shut down.
     */
    public interface Steps {
        void run(AppDriver app) throws Exception;
    }

    /**
     * The app's Application as a phone starts it, with its external storage mounted, so that the app
     * gets its files folder (robolectric.properties names it; this host reports storage unmounted).
     */
    public static final class OnPhone extends MyApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate, so the app's own start-up already sees mounted storage.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
        }
    }

    /**
     * The backend for this run. Steps read from it, for example the SMS code sent to a phone.
     */
    public final BackendServer server;
    /**
     * Activities in the order they last resumed, oldest first. tracker keeps the list, and front()
     * reads it from the end.
     */
    private final List<Activity> resumed = new ArrayList<>();
    /** Each activity that the driver started, and what drives its lifecycle. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Activities the driver stopped because another was launched over them. front() restarts them,
     * and closeAll skips their pause and stop.
     */
    private final Set<Activity> stopped = new HashSet<>();

    private AppDriver(BackendServer server) {
        this.server = server;
    }

    /**
     * Starts the backend stand-in, points the app at it through AppConfig.baseUrl, and runs the
     * steps. Call it from a Robolectric test.
     */
    public static void run(Steps steps) throws Exception {
        // Started first and stopped last, in the outer finally, so the server outlives every
        // screen of the run.
        BackendServer server = BackendServer.start(0);
        try {
            AppConfig.baseUrl = server.baseUrl();
            // Cleared after baseUrl changes, so a service held from an earlier test, built for
            // that test's server, is dropped.
            HttpApi.apiService = null;
            // A null token removes every pending callback and message on that handler, including
            // the looping runnable.
            MyApplication.getInstance2().getHandler().removeCallbacksAndMessages(null);
            // A device starts each run in a new process, with no login in memory from an earlier run.
            LoginUtils.token = null;
            LoginUtils.currentLoginInfo = null;
            PayTask.resetForTest();
            // A device starts each run in a new process; here AndroidX's view model factory would
            // keep the Application of an earlier test, and EventBus the screens of an earlier test.
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            AppDriver app = new AppDriver(server);
            // Registered before any step, so every activity resumed during the run enters resumed.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(app.tracker);
            try {
                steps.run(app);
            } finally {
                // Runs even when a step fails, so later tests do not inherit live activities.
                app.closeAll();
            }
        } finally {
            server.stop();
        }
    }

    /** Takes down the screens still open, as the end of the app's process does. */
    private void closeAll() {
        // Iterates over a copy, because entries are removed inside the loop.
        for (Activity activity : new ArrayList<>(controllers.keySet())) {
            ActivityController<? extends Activity> controller = controllers.remove(activity);
            // A stopped activity only needs destroying; any other activity goes through pause and
            // stop first, keeping the system's lifecycle order.
            if (!stopped.remove(activity)) {
                controller.pause().stop();
            }
            controller.destroy();
        }
    }

    /** Runs the action on the main thread (the test's thread) and returns its result. */
    public <T> T onMain(Callable<T> action) throws Exception {
        // Tests run on Robolectric's main thread, so the action runs in place, with no hand-off to
        // another thread.
        return action.call();
    }

    public void onMain(Runnable action) {
        action.run();
    }

    /** Waits, in real time, until the condition (checked on the main thread) holds. */
    public void waitFor(String what, Supplier<Boolean> condition) throws Exception {
        // The deadline is 30 seconds of wall-clock time, independent of the looper's clock.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // The main looper runs what is due, and the app's clock moves on with real time; a
            // screen whose screens above have finished comes back, as the system brings it back.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // front() is called on each round, so finished screens are taken down and uncovered
            // ones resumed before the condition is checked.
            front();
            // The condition is checked before the deadline, so a condition that holds in the last
            // round still passes.
            if (condition.get()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The message names the front activity and its texts, to show where the app stood.
                throw new AssertionError("timed out waiting for " + what + "; screen: " + describe());
            }
            // The real sleep gives other threads time to post their results to the main looper.
            Thread.sleep(50);
        }
    }

    /**
     * Tells each web view on the screen that its page has loaded, as a device's web renderer would:
     * the host has none, so a page never finishes loading by itself.
     */
    public void finishWebPages() {
        List<View> views = new ArrayList<>();
        Activity activity = front();
        if (activity != null) {
            // The whole view tree is gathered, from the front activity and from a showing dialog,
            // not only the visible views.
            collectViews(activity.getWindow().getDecorView(), views);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collectViews(dialog.getWindow().getDecorView(), views);
        }
        for (View view : views) {
            if (view instanceof WebView) {
                WebView web = (WebView) view;
                // The client comes from Robolectric's shadow, which keeps the one the app set; a
                // web view with no client is skipped.
                WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
                if (client != null) {
                    client.onPageFinished(web, web.getUrl());
                }
            }
        }
        // Runs whatever the page-finished callbacks posted.
        ShadowLooper.idleMainLooper();
    }

    private static void collectViews(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), views);
            }
        }
    }

    /** Logs in on the app's login screen with the SMS code that the backend stand-in sent. */
    public void logIn(String phone) throws Exception {
        // The login screen is launched directly through the driver, not reached from another
        // screen.
        launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
        type(R.id.phoneInput, phone);
        click(R.id.sendCodeButton);
        // Polls the server's record for this phone until the send request has reached the server.
        waitFor("the SMS code", () -> server.lastSmsCode(phone) != null);
        type(R.id.smsCodeInput, server.lastSmsCode(phone));
        ((CheckBox) current().findViewById(R.id.agreementCheckBox)).setChecked(true);
        click(R.id.loginButton);
        // Login counts as done when LoginUtils reports a logged-in user, not when the screen
        // changes.
        waitFor("the login", () -> LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    /** Lets the app run for a while, in real time. */
    public void pause(long millis) throws Exception {
        // Unlike waitFor, this checks no condition and does not call front(), so finished screens
        // are only taken down by the next call that does.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Launches an activity the way the system does for an intent. */
    public Activity launch(Intent intent) throws Exception {
        // As the system does: the screen below is paused, the new one comes up, then the one below stops.
        Activity below = front();
        // Only screens this driver started are paused and stopped: paused before the new activity
        // is set up, stopped after it.
        if (below != null && controllers.containsKey(below)) {
            controllers.get(below).pause();
        }
        // setup() takes the new activity through create, start and resume. The class is loaded by
        // the name in the intent's component, so the intent must name its component.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Keyed by the activity instance, so front(), closeAll and later launches can find its
        // controller.
        controllers.put(controller.get(), controller);
        if (below != null && controllers.containsKey(below)) {
            controllers.get(below).stop();
            // Marked stopped, so front() restarts it once the screens above it have finished.
            stopped.add(below);
        }
        return controller.get();
    }

    public Activity launch(Class<? extends Activity> activity) throws Exception {
        // Builds an explicit intent against the Application, as launch(Intent) needs.
        return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** The next activity that the app asked the system to start, or null. */
    public Intent nextStarted() throws Exception {
        // Robolectric consumes the intent it returns, so each started intent comes out once.
        return onMain(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits for the app to start another activity, and launches it. */
    public Activity follow() throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each poll consumes an intent, so the one found is kept in next for the launch after the
        // wait.
        waitFor("an activity to start", () -> {
            next.set(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        // The started intent is launched through the driver, so the screen that started it is
        // paused and stopped beneath it.
        return launch(next.get());
    }

    /** The activity in front. */
    public Activity current() {
        return front();
    }

    private Activity front() {
        // Iterates over a copy, because destroying an activity removes it from resumed through
        // tracker.
        for (Activity activity : new ArrayList<>(resumed)) {
            ActivityController<? extends Activity> controller = controllers.get(activity);
            // Only activities that have a controller are taken down; any other activity is left as
            // it is.
            if (activity.isFinishing() && controller != null) {
                // A finished screen goes away, as the system takes it down.
                controllers.remove(activity);
                // An activity already stopped under another screen is destroyed straight away; a
                // resumed one is paused and stopped first.
                if (!stopped.remove(activity)) {
                    controller.pause().stop();
                }
                controller.destroy();
            }
        }
        // Scanning from the end finds the most recently resumed activity that is still alive. For
        // example, with [Main, Detail] and Detail finishing, Main is returned.
        for (int i = resumed.size() - 1; i >= 0; i--) {
            Activity activity = resumed.get(i);
            if (!activity.isFinishing()) {
                // An activity taken out of stopped is restarted and resumed; that resume moves it
                // to the end of resumed through tracker.
                if (stopped.remove(activity)) {
                    // The screens above it have finished: it comes back to the front.
                    controllers.get(activity).restart().resume();
                }
                return activity;
            }
        }
        // Null when no resumed activity is alive, for example before the first launch.
        return null;
    }

    /** The dialog on top, if one is showing. */
    public Dialog dialog() throws Exception {
        return onMain(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Robolectric's latest dialog stays the latest after it is dismissed, so isShowing
            // decides whether it counts.
            return dialog != null && dialog.isShowing() ? dialog : null;
        });
    }

    /** Waits until the dialog on top holds the view with this id (not a loading dialog still up). */
    public void waitForDialog(String what, int id) throws Exception {
        waitFor(what, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
        });
    }

    /** Taps the view with this id, in the dialog on top or else in the activity in front. */
    public void click(int id) throws Exception {
        onMain(() -> {
            // find() prefers the showing dialog, so an id present in both the dialog and the
            // activity taps the dialog's view.
            View view = find(id);
            if (view == null) {
                throw new AssertionError("no view " + id + " on " + describeNow());
            }
            tap(view);
        });
    }

    /**
     * Taps the view as a finger does: a touch down and up at its centre, sent through the window
     * that holds it (activity, dialog or popup). A view that is not shown, has no size, lies off its
     * window, or lies under another view that takes the touch, cannot be tapped: that fails.
     */
    public static void tap(View view) {
        // When the view has an id, its resource entry name makes the failure messages readable.
        String name = view.getId() == View.NO_ID ? view.toString()
                : view.getResources().getResourceEntryName(view.getId());
        // isShown requires the view and all of its ancestors to be VISIBLE.
        if (!view.isShown()) {
            throw new AssertionError("no finger can tap " + name + ": it is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no finger can tap " + name + ": it has no size");
        }
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's centre in window coordinates: a 200 x 100 view at (40,
        // 300) is tapped at (140, 350).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The window's bounds are the root view's size, so a view laid out or scrolled beyond them
        // fails here.
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("no finger can tap " + name + ": its centre (" + x + ", " + y
                    + ") lies off its window (" + root.getWidth() + " x " + root.getHeight() + ")");
        }
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time; the up follows 60 ms later, well short of a long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        // Sent through the root, so every parent's interception and hit testing runs as it does
        // for a finger.
        root.dispatchTouchEvent(down);
        // Read between down and up, because the touch targets are cleared once the gesture ends.
        View taker = touchTaker(root);
        boolean reached = false;
        // The tap counts as reached when the view is the taker or one of its ancestors, for
        // example a button whose inner icon took the touch.
        for (View v = taker; v != null && !reached; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            reached = v == view;
        }
        // It also counts when the taker is an ancestor of the view, for example a clickable row
        // that took a touch on its label.
        for (View v = view; v != null && taker != null && !reached; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            reached = v == taker;
        }
        // A touch that missed the view ends with CANCEL, so the view that did take it performs no
        // click before the failure.
        MotionEvent up = MotionEvent.obtain(now, now + 60, reached ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL, x, y, 0);
        up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(up);
        if (!reached) {
            throw new AssertionError("no finger can tap " + name + ": a touch at its centre reaches "
                    + (taker == null ? "nothing" : taker));
        }
        // Lets the click that View posts on touch-up, and whatever that click starts, run on the
        // main looper.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The view that took the touch in progress: the end of the chain of the view groups' touch targets. */
    private static View touchTaker(View root) {
        try {
            // mFirstTouchTarget heads each ViewGroup's list of children that took the current
            // touch; the entry's child field holds the view.
            Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            Field child = first.getType().getDeclaredField("child");
            child.setAccessible(true);
            View view = root;
            // Follows only the first target at each level, which covers one finger, down to a leaf
            // or to a group that holds no target.
            while (view instanceof ViewGroup && first.get(view) != null) {
                view = (View) child.get(first.get(view));
            }
            // Null means that no child took the touch.
            return view == root ? null : view;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Draws the screen as it is laid out (the activity in front, the dialog and the popup on top)
     * to target/screens/NAME.png. The test class needs @GraphicsMode(NATIVE) for the picture.
     */
    public void draw(String name) throws Exception {
        Activity activity = front();
        View decor = activity.getWindow().getDecorView();
        // Each size is at least 1, because a bitmap cannot have zero width or height, as happens
        // for a decor not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        Context owner = dialog == null ? null : dialog.getContext();
        // The dialog's context is unwrapped down to its Activity, to learn which screen owns the
        // dialog.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // With no dialog, owner stays null and differs from the activity, so nothing more is drawn
        // here.
        if (owner == activity && dialog.getWindow() != null) { // a dialog of a screen below stays there
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            int gravity = dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int free = decor.getHeight() - top.getHeight();
            // The dialog is centred horizontally and placed vertically by its gravity: a centred
            // 600-pixel dialog in a 1920-pixel decor has 1320 pixels free and is drawn 660 down.
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, gravity == Gravity.BOTTOM ? free : gravity == Gravity.TOP ? 0 : free / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            View top = popup.getContentView().getRootView();
            int[] at = new int[2];
            // The popup's place comes from its window's screen location. For example, a 400-wide
            // popup at x 900 on a 1080-wide decor is clamped to x 680.
            top.getLocationOnScreen(at);
            canvas.save();
            // the window manager keeps a popup inside the screen
            canvas.translate(Math.max(0, Math.min(at[0], decor.getWidth() - top.getWidth())), at[1]);
            top.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the test run's working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG ignores the quality argument, so the file is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Types text into the view with this id. */
    public void type(int id, String text) throws Exception {
        // Sets the text in code, so no key events or input method run. A missing id, or a view
        // that is not a TextView, throws.
        onMain(() -> {
            ((TextView) find(id)).setText(text);
        });
    }

    /** The text of the view with this id. */
    public String text(int id) throws Exception {
        return onMain(() -> {
            View view = find(id);
            // Null when the id is missing or the view is not a TextView.
            return view instanceof TextView ? ((TextView) view).getText().toString() : null;
        });
    }

    /** The visible texts on the screen, the dialog on top included. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity activity = front();
        if (activity != null) {
            collectTexts(activity.getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            // The marker separates the dialog's texts from the activity's.
            texts.add("[dialog]");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public String describe() throws Exception {
        return onMain(this::describeNow);
    }

    private String describeNow() {
        Activity activity = front();
        List<String> texts = new ArrayList<>();
        if (activity != null) {
            collectTexts(activity.getWindow().getDecorView(), texts);
        }
        // Gives the activity's simple class name followed by its texts; dialogs are left out.
        return (activity == null ? "no activity" : activity.getClass().getSimpleName()) + " " + texts;
    }

    private View find(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog wins only when it is showing and holds the id; otherwise the front activity
        // is searched.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        Activity activity = front();
        return activity == null ? null : activity.findViewById(id);
    }

    /** Taps the first shown text that reads so, as a finger does: the view under it takes the touch. */
    public static boolean clickText(View view, String text) {
        // Matches the whole text exactly, ignoring spans through contentEquals, and only on shown
        // views. The search is depth-first, in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A failing tap throws out of the whole search instead of moving on to a later
                // match.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void collectTexts(View view, List<String> texts) {
        // Only the view's own visibility is checked, but a view that is not VISIBLE hides its
        // whole subtree, as it does on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Acts only on resumes and destroys; the other callbacks are empty.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Removing first keeps each activity in the list once and moves a resumed one to the
            // end, so the end of the list is the front.
            resumed.remove(activity);
            resumed.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A destroyed activity leaves resumed, so front() can no longer return it.
            resumed.remove(activity);
        }
    };
}
