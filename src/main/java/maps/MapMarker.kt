package maps

/**
 * One marker the map view places: its position, title and snippet.
 */
interface MapMarker {
    val title: String?
    fun latitude(): Double
    fun longitude(): Double
    fun snippet(): String?
}
