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
}
