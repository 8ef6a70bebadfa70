package mapresources;

import app.bootstrap.R;

/**
 * Layout ids of the map view.
 */
public final class MapLayoutIds {
    public static final int mapView = R.layout.map_view;

    private MapLayoutIds() {
    }
}
