package app.transition;

import android.view.View;
import android.view.WindowId;

/**
 * The view's window id, from API 18 on.
 */
class WindowIdHolder18 implements WindowIdHolder {

    private final WindowId windowId;

    WindowIdHolder18(View view) {
        windowId = view.getWindowId();
    }
}
