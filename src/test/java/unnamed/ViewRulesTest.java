/*
 * Robolectric tests for lifecycle and Android-facing helpers. They cover the immersion delegate's
 * callback order, rationale dialog stacking, permission checks, the swipe checker, app bar offset
 * reporting, navigation bar detection and the Android platform executor. Most tests drive the
 * helper directly with real or Robolectric-built views, activities and displays, then read back
 * recorded calls or returned values. Tests that change the java.vm.name property or
 * Build.VERSION.SDK_INT restore the old value in finally blocks, because both are global to the
 * JVM and would leak into later tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.components.ImmersionOwner;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/** The rules of first-commit view, window and permission helpers that no screen reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewRulesTest {

    /** A fragment that records the ImmersionOwner callbacks it gets. */
    public static class OwnerFragment extends Fragment implements ImmersionOwner {
        /**
         * Entries are added in callback order, so assertions check both which callbacks ran and
         * their sequence.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Lets a test switch immersionBarEnabled between calls to see whether the bar step is
         * skipped.
         */
        boolean barEnabled = true;
        @Override public void onLazyBeforeView() { calls.add("before"); }
        @Override public void onLazyAfterView() { calls.add("after"); }
        @Override public void onVisible() { calls.add("visible"); }
        @Override public void onInvisible() { calls.add("invisible"); }
        @Override public void initImmersionBar() { calls.add("bar"); }
        @Override public boolean immersionBarEnabled() { return barEnabled; }
    }

    @Test(expected = IllegalArgumentException.class)
    public void immersionDelegateRefusesAFragmentThatIsNoOwner() {
        // A plain Fragment does not implement ImmersionOwner, so the constructor refuses it.
        new ImmersionDelegate(new Fragment());
    }

    @Test
    public void immersionDelegateRunsTheLazyStepsOnceAndTheBarOnlyAfterOnCreate() {
        OwnerFragment fragment = new OwnerFragment();
        ImmersionDelegate delegate = new ImmersionDelegate(fragment);
        // Before onCreate, becoming visible runs only the lazy step that comes before the view.
        delegate.onVisibilityChanged(true);
        assertEquals(Arrays.asList("before"), fragment.calls);
        delegate.onResume(null);
        fragment.setUserVisibleHint(false);
        delegate.onVisibilityChanged(false);
        // A second visibility change before onCreate neither repeats "before" nor reports
        // "invisible".
        assertEquals("before once, no invisible before onCreate", Arrays.asList("before"), fragment.calls);

        fragment.setUserVisibleHint(true);
        fragment.barEnabled = false;
        delegate.onCreate(null);
        // Calling onCreate twice runs onLazyAfterView only once. The bar is disabled at this
        // point, so "bar" is not recorded.
        delegate.onCreate(null);
        assertEquals(Arrays.asList("before", "after"), fragment.calls);
        fragment.barEnabled = true;
        delegate.onVisibilityChanged(true);
        // After onCreate, with the bar enabled and the hint true, a visible change records "bar"
        // and then "visible".
        assertEquals(Arrays.asList("before", "after", "bar", "visible"), fragment.calls);
        fragment.setUserVisibleHint(false);
        delegate.onVisibilityChanged(false);
        // With the hint false, a hidden change reports "invisible".
        assertEquals("invisible", fragment.calls.get(fragment.calls.size() - 1));
    }

    @Test
    public void immersionDelegateShowsOnlyWhileTheHintIsVisibleAndDoesNothingOnceDestroyed() {
        OwnerFragment fragment = new OwnerFragment();
        ImmersionDelegate delegate = new ImmersionDelegate(fragment);
        delegate.onConfigurationChanged(new Configuration());
        delegate.onHiddenChanged();
        delegate.onPause();
        // Starting fresh with the hint true, a configuration change records "bar" and "visible",
        // onHiddenChanged adds only "visible", and onPause adds "invisible".
        assertEquals(Arrays.asList("bar", "visible", "visible", "invisible"), fragment.calls);
        delegate.setUserVisible(false);
        assertFalse(fragment.getUserVisibleHint());
        delegate.onConfigurationChanged(new Configuration());
        delegate.onHiddenChanged();
        // With the hint false, neither a configuration change nor a hidden change records
        // anything, so the count stays at 4.
        assertEquals(4, fragment.calls.size());
        delegate.setUserVisible(true);
        assertTrue(fragment.getUserVisibleHint());

        delegate.onDestroy();
        delegate.onPause();
        delegate.onResume(null);
        delegate.onHiddenChanged();
        delegate.onConfigurationChanged(new Configuration());
        delegate.onVisibilityChanged(true);
        delegate.setUserVisible(false);
        // After onDestroy, every delegate call is ignored. No callbacks are recorded, and
        // setUserVisible(false) no longer changes the hint, which stays true.
        assertEquals(4, fragment.calls.size());
        assertTrue(fragment.getUserVisibleHint());
    }

    @Test
    public void rationaleDialogIsNotStackedOnOneAlreadyShowing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The host is given the activity's fragment manager and always answers that a rationale
        // should be shown. Its direct request does nothing, so only the dialog logic is exercised.
        PermissionRationaleHost<Activity> host = new PermissionRationaleHost<Activity>(activity) {
            @Override public FragmentManager getFragmentManager() { return fm; }
            @Override public void directRequestPermissions(int requestCode, String... perms) { }
            @Override public boolean shouldShowRequestPermissionRationale(String perm) { return true; }
            @Override public Context getContext() { return activity; }
        };
        host.showRequestPermissionRationale("why", "ok", "no", 0, 7, Manifest.permission.CAMERA);
        // The dialog commit is asynchronous, so pending transactions must run before the fragment
        // can be found by its tag.
        fm.executePendingTransactions();
        Fragment first = fm.findFragmentByTag("RationaleDialogFragmentCompat");
        assertTrue(first instanceof RationaleDialogFragmentCompat);
        host.showRequestPermissionRationale("why", "ok", "no", 0, 8, Manifest.permission.CAMERA);
        fm.executePendingTransactions();
        assertEquals(1, fm.getFragments().size());
        // A second request while the first dialog is still attached adds no fragment, and the one
        // present is still the first dialog.
        assertSame(first, fm.getFragments().get(0));
    }

    @Test
    public void permissionIsGrantedOnlyWhenTheContextHoldsItAndANullOneCounts() {
        Application app = RuntimeEnvironment.getApplication();
        // A null permission counts as granted.
        assertTrue(PermissionUtils2.hasPermission(app, null));
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The answer follows the context's current grant state, denied here and granted after the
        // shadow grants it.
        assertFalse(PermissionUtils2.hasReadPhoneStatePermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionUtils2.hasReadPhoneStatePermission(app));
    }

    @Test
    public void pointerSwipeCheckerUsesTheDelegateElseTheStartPointAndEnabled() {
        View plain = new View(RuntimeEnvironment.getApplication());
        // A plain View with no content cannot scroll in either direction.
        PointerSwipeChecker checker = new PointerSwipeChecker();
        checker.enabled = false;
        assertTrue(checker.accept(plain));
        // When disabled, accept is true and reject is false for a view that cannot scroll, and
        // enabling flips reject to true.
        assertFalse("a view that cannot scroll loads more only when enabled", checker.reject(plain));
        checker.enabled = true;
        assertTrue(checker.reject(plain));
        checker.delegate = new ViewPredicate() {
            @Override public boolean accept(View view) { return false; }
            @Override public boolean reject(View view) { return false; }
        };
        assertFalse(checker.accept(plain));
        // Once a delegate is set, both answers come from it, whatever the view or the enabled
        // flag.
        assertFalse(checker.reject(plain));
    }

    @Test
    public void appBarListenerReportsExpandedAtZeroAndCollapsedAtTheFullRange() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        List<String> layoutCalls = new ArrayList<>();
        // Records every method name with its arguments and returns the proxy itself, so chained
        // setter calls keep working.
        RefreshLayout layout = (RefreshLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RefreshLayout.class}, (p, m, a) -> { layoutCalls.add(m.getName() + Arrays.toString(a)); return p; });
        // Every call on the kernel answers with the recording layout, whatever method is called.
        RefreshKernel kernel = (RefreshKernel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RefreshKernel.class}, (p, m, a) -> layout);
        List<String> updates = new ArrayList<>();

        AppBarOffsetHelper.addAppBarListeners(new FrameLayout(context), kernel, (r, l) -> updates.add(r + "," + l));
        // A FrameLayout parent is ignored, so the layout gets no calls.
        assertTrue("only a CoordinatorLayout is acted on", layoutCalls.isEmpty());
        // A coordinator with a null kernel must not throw. This call has no other expectation.
        AppBarOffsetHelper.addAppBarListeners(new CoordinatorLayout(context), null, (r, l) -> updates.add(r + "," + l));

        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        AppBarLayout appBar = new AppBarLayout(context);
        AppBarLayout.LayoutParams childParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
        // The 200-pixel child scrolls, which makes its height the bar's total scroll range after
        // layout.
        childParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(context), childParams);
        coordinator.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AppBarOffsetHelper.addAppBarListeners(coordinator, kernel, (r, l) -> updates.add(r + "," + l));
        // Adding the listeners to a coordinator that holds an app bar turns off nested scrolling
        // on the refresh layout exactly once.
        assertEquals(Arrays.asList("setEnableNestedScroll[false]"), layoutCalls);
        coordinator.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Layout at 1000 by 1000 pixels sets the scroll range to the child's 200 pixels.
        coordinator.layout(0, 0, 1000, 1000);
        assertEquals(200, appBar.getTotalScrollRange());

        // onOffsetChanged is not public, so it is invoked by reflection to make the app bar notify
        // its listeners without a real scroll.
        Method offsetChanged = AppBarLayout.class.getDeclaredMethod("onOffsetChanged", int.class);
        offsetChanged.setAccessible(true);
        updates.clear();
        offsetChanged.invoke(appBar, 0);
        offsetChanged.invoke(appBar, -199);
        offsetChanged.invoke(appBar, -200);
        // At offset 0 only the first flag is true. At -199 both are false. At -200, whose
        // magnitude equals the 200-pixel range, only the second flag is true.
        assertEquals(Arrays.asList("true,false", "false,false", "false,true"), updates);
    }

    @Test
    public void navigationBarIsFoundFromAGapInEitherDimensionButInPortraitSitsOnlyBelow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // By default the real display size equals the window size, so no bar is found and the
        // height is 0.
        assertFalse(NavigationBarUtils.hasNavigationBar(activity));
        assertEquals(0, NavigationBarUtils.getNavigationBarHeight(activity));
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int width = NavigationBarUtils.getRealWidth(activity);
        // A real width just one pixel wider than the window is enough for a bar to be found.
        display.setRealWidth(width + 1);
        assertTrue(NavigationBarUtils.hasNavigationBar(activity));
        // In portrait a bar counts as inside the window only below the content, so a width gap
        // does not count. The height needs both checks to pass, so it stays 0.
        assertFalse(NavigationBarUtils.hasNavigationBarInWindow(activity));
        assertEquals("both checks must hold", 0, NavigationBarUtils.getNavigationBarHeight(activity));
        display.setRealWidth(width);
        // With the width restored and a gap added below, both checks pass.
        display.setRealHeight(NavigationBarUtils.getRealHeight(activity) + 126);
        assertTrue(NavigationBarUtils.hasNavigationBar(activity));
        assertTrue(NavigationBarUtils.hasNavigationBarInWindow(activity));
        // The expected height is the platform's own navigation_bar_height dimension, looked up by
        // name in the android package.
        int portraitBar = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(portraitBar), NavigationBarUtils.getNavigationBarHeight(activity));
    }

    @Test
    @Config(qualifiers = "land")
    public void navigationBarInLandscapeSitsBesideTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(NavigationBarUtils.isPortrait(activity));
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        // In landscape a height gap alone does not put the bar in the window, but a width gap
        // beside the content does.
        display.setRealHeight(NavigationBarUtils.getRealHeight(activity) + 126);
        assertFalse(NavigationBarUtils.hasNavigationBarInWindow(activity));
        display.setRealWidth(NavigationBarUtils.getRealWidth(activity) + 126);
        assertTrue(NavigationBarUtils.hasNavigationBarInWindow(activity));
    }

    @Test
    public void androidPlatformRunsCallbacksLaterOnTheMainThread() {
        // The property is JVM-wide, so the old value is saved here and restored in finally for
        // other tests.
        String vm = System.getProperty("java.vm.name");
        try {
            // Reporting the Dalvik VM name is enough for detection to choose the Android platform.
            System.setProperty("java.vm.name", "Dalvik");
            assertTrue(PlatformCompat.detectPlatform() instanceof PlatformCompat.AndroidPlatform);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        PlatformCompat android = new PlatformCompat.AndroidPlatform();
        assertTrue("API 24 and up", android.lookupAvailable);
        List<String> ran = new ArrayList<>();
        // The callback records whether it ran on the main looper's thread.
        android.defaultCallbackExecutor().execute(() -> ran.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other"));
        // The executor posts the task instead of running it inline, so nothing has run yet.
        assertTrue("posted, not run at once", ran.isEmpty());
        // Idling the main looper runs the posted task, which runs on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("main"), ran);
    }

    @Test
    public void androidPlatformHasLookupFromApi24ButInvokesDefaultMethodsOnlyFrom26() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is static and shared by every test, so it is changed by reflection and
            // restored in finally.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
            // API 23 has no lookup, while API 24 turns it on.
            assertFalse(new PlatformCompat.AndroidPlatform().lookupAvailable);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
            PlatformCompat api24 = new PlatformCompat.AndroidPlatform();
            assertTrue(api24.lookupAvailable);
            try {
                // The cast makes null one vararg argument, a null comparator, not a null argument
                // array.
                api24.invokeDefaultMethod(List.class.getMethod("sort", Comparator.class), List.class, new ArrayList<>(), (Object) null);
                // fail's AssertionError is caught by the catch below too, but it then fails the
                // instanceof check, so the test still fails if no exception is thrown.
                fail("API 24 cannot call default methods");
            } catch (Throwable expected) {
                // At API 24 lookup is available, but invoking a default method throws
                // UnsupportedOperationException.
                assertTrue(expected instanceof UnsupportedOperationException);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
