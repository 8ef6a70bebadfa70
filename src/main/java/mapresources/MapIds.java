package mapresources;

import app.bootstrap.R;

/**
 * View ids of the map view's layout.
 */
public final class MapIds {
    public static final int mapFragment = R.id.map_fragment;

    private MapIds() {
    }
}
