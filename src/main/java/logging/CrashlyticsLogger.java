package logging;

import android.util.Log;

/**
 * The crash reporter's logger: one shared instance that writes to the Android log.
 */
public class CrashlyticsLogger {

    private static final CrashlyticsLogger DEFAULT_LOGGER = new CrashlyticsLogger();

    public static CrashlyticsLogger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void warn(String text) {
        Log.w("FirebaseCrashlytics", text);
    }
}
