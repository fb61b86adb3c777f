package unnamed;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowInfoTrackerDecorator;

import kotlin.jvm.JvmName;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class WindowInfoTrackerKt {
    static {
        // Reading the companion initializes WindowInfoTracker whenever this class loads.
        WindowInfoTracker.Companion companion = WindowInfoTracker.Companion;
    }

    /**
     * Returns the {@link WindowInfoTracker} for the given context.
     *
     * @param context {@link Context} to be used by the {@link WindowInfoTracker} to report window
     *                layout details.
     */
    @JvmStatic
    @JvmName(name = "getOrCreate")
    @NotNull
    public static WindowInfoTracker getOrCreate(@NotNull Context context) {
        // Delegates to the companion, which returns the tracker for this context.
        return androidx.window.layout.WindowInfoTracker.Companion.getOrCreate(context);
    }

    /**
     * Overrides the {@link WindowInfoTrackerDecorator} used by {@link WindowInfoTracker}.
     *
     * @param decorator to wrap the current implementation of {@link WindowInfoTracker}
     */
    @JvmStatic
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static void overrideDecorator(@NotNull WindowInfoTrackerDecorator decorator) {
        // Delegates to the companion, so the decorator applies to every later getOrCreate caller,
        // not only to this class.
        androidx.window.layout.WindowInfoTracker.Companion.overrideDecorator(decorator);
    }

    /**
     * Removes any decorator override of {@link WindowInfoTracker}.
     */
    @JvmStatic
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static void reset() {
        // Delegates to the companion and undoes any decorator set through overrideDecorator.
        androidx.window.layout.WindowInfoTracker.Companion.reset();
    }
}
