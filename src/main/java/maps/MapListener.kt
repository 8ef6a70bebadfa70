package maps

/**
 * Told by the map view once its map is ready for markers and camera moves.
 */
interface MapListener {
    fun onMapReady()
}
