/*
 * Runs a callback once the app's process is in the foreground: immediately when ActivityManager
 * already reports it as foreground, otherwise on the next activity resume. isAppInForeground scans
 * the running processes for one with foreground importance whose name equals the package name. The
 * deferred path registers a lifecycle listener that unregisters itself before firing, so each
 * runWhenForeground call fires the callback at most once.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityLifecycleHelper {

    private ActivityLifecycleHelper() {
    }

    static {
        new ActivityLifecycleHelper();
    }

    /**
     * Single-method callback run by runWhenForeground, either on the caller's thread or from the
     * activity lifecycle callback.
     */
    public interface ForegroundCallback {
        void onForeground();

    }

    public static final void runWhenForeground(final Application application, final ForegroundCallback callback) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Immediate path: the callback runs synchronously and no listener is registered.
        if (isAppInForeground(application)) callback.onForeground();
        else application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Apart from onActivityResumed, each callback only runs Kotlin's non-null parameter
            // check and otherwise ignores the event.
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivityResumed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                // Unregistering before invoking means later resumes do not fire the callback
                // again; the first resume of any activity triggers it.
                application.unregisterActivityLifecycleCallbacks(this);
                callback.onForeground();
            }

            public void onActivityDestroyed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivityPaused(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivityStarted(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

            public void onActivityStopped(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
            }

        });
    }

    public static final boolean isAppInForeground(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        Object sysService = application.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service, or one that is not an ActivityManager, counts as not foreground
        // instead of raising an error.
        if (sysService == null) return false;
        if (!(sysService instanceof ActivityManager)) return false;
        ActivityManager activityManager = (ActivityManager) sysService;
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        // A null process list also counts as background.
        if (runningProcesses == null) return false;
        String appPackageName = application.getPackageName();
        Intrinsics.checkNotNullExpressionValue(appPackageName, "application.packageName");
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningProcesses) {
            // Processes in any state other than the foreground are skipped.
            if (runningAppProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) continue;
            // Matching is by process name against the package name, so a secondary process whose
            // name adds a suffix such as ":sync" does not match.
            if (Intrinsics.areEqual(runningAppProcess.processName, appPackageName)) return true;
        }
        // Reached when the list is empty or no foreground process has the package name.
        return false;
    }

}
