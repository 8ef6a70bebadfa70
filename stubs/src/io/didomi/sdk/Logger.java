// Stand-in for the Didomi consent SDK's log (see Didomi.java): its messages go to Android's log
// under the tag "Didomi".
package io.didomi.sdk;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Didomi";

    private Logger() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
