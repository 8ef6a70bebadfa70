// Stand-in for the logger of the outside Commanders Act-style consent SDK (com.zentatix), which no
// registry serves: only the members the app calls. Messages go to the Android log when their
// priority reaches the level set through TCDebug, while its notification log is on.
package com.zentatix.lib.core;

import android.util.Log;

public final class TCLogger {

    private static final TCLogger INSTANCE = new TCLogger();

    private TCLogger() {
    }

    public static TCLogger getInstance() {
        return INSTANCE;
    }

    public void logMessage(String message, int priority) {
        if (TCDebug.notificationLog && priority >= TCDebug.debugLevel) {
            Log.println(priority, "TCPrivacy", message);
        }
    }
}
