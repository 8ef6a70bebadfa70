package app.transition;

import android.view.View;
import android.view.ViewOverlay;

/**
 * The view's own overlay, from API 18 on.
 */
class ViewOverlayHolder18 implements ViewOverlayHolder {

    private final ViewOverlay overlay;

    ViewOverlayHolder18(View view) {
        overlay = view.getOverlay();
    }
}
