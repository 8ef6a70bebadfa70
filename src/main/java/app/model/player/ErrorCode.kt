/*
 * Numeric error codes; fromValue looks a number up in a prebuilt map and returns null for numbers
 * with no code.
 */
package app.model.player

enum class ErrorCode(val value: Int) {
    UNKNOWN_ERROR(500),
    CONNECTION_ERROR(501),
    PLAYLIST_PARSE_ERROR(502),
    PLAYBACK_ERROR(503);

    companion object {
        private val map = ErrorCode.values().associateBy(ErrorCode::value)
        fun fromValue(type: Int) = map[type]
    }
}
