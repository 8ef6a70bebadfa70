// Stand-in for the Didomi consent SDK's focus listener of its preferences rows (see Didomi.java):
// told which row took the focus, and at which position.
package io.didomi.sdk;

import android.view.View;

public interface a0_2 {

    void a(View view, int position);
}
