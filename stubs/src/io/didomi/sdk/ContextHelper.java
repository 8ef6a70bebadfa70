// Stand-in for the Didomi consent SDK's context helper (see Didomi.java): what the SDK needs to know
// of the app it runs in.
package io.didomi.sdk;

import android.content.Context;

public class ContextHelper {

    private final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** The user agent of the SDK's requests: the app's package and the system's HTTP agent. */
    public String getUserAgent() {
        return getPackageName() + " " + System.getProperty("http.agent", "");
    }
}
