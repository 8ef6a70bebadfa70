package app.transition;

import android.view.View;

/**
 * The overlay below API 18, where views have none of their own: it keeps the view it stands over.
 */
class LegacyViewOverlay implements ViewOverlayHolder {

    private final View view;

    private LegacyViewOverlay(View view) {
        this.view = view;
    }

    static LegacyViewOverlay createOverlay(View view) {
        return new LegacyViewOverlay(view);
    }
}
