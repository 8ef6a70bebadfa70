/*
 * Source kinds; UNKNOWN is the default in PlaybackEvent.
 */
package app.model.player

enum class SourceType {
    UNKNOWN,
    IP,
    IP_OD
}
