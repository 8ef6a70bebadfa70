// Stand-in for the debug switch of the outside Commanders Act-style consent SDK (com.zentatix),
// which no registry serves: only the members the app calls. It keeps the level and the notification
// flag for the SDK's own logging.
package com.zentatix.lib.core;

import android.util.Log;

public final class TCDebug {

    static int debugLevel = Log.ERROR;
    static boolean notificationLog = false;

    private TCDebug() {
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public static void setNotificationLog(boolean enabled) {
        notificationLog = enabled;
    }
}
