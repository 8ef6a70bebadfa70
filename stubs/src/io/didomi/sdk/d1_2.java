// Stand-in for the Didomi consent SDK's preferences navigation (see Didomi.java): the stand-in
// has no detail screens of a purpose or a category; the preferences list every purpose.
package io.didomi.sdk;

import android.content.Context;

public final class d1_2 {

    private d1_2() {
    }

    /** Opens the selected purpose's details. */
    public static void Q4(Context context) {
        Logger.i("No purpose details in this stand-in");
    }

    /** Opens the selected category's details. */
    public static void P4(Context context) {
        Logger.i("No category details in this stand-in");
    }
}
