/*
 * Chooses which kind of location request a LocationRequest2 makes.
 */
package location

enum class RequestType {
    LAST_KNOWN_LOCATION,
    CURRENT_LOCATION,
    TRACK_LOCATION
}
