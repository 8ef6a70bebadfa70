// Stand-in for the Didomi consent SDK's resources helper (see Didomi.java): finds the app's
// drawables by name.
package io.didomi.sdk;

import android.content.Context;

public class ResourcesHelper {

    /** The id of the app's drawable of this name, or 0 when there is none. */
    public int h(Context context, String name) {
        if (name == null || name.isEmpty()) return 0;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
