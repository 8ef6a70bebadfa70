/*
 * Extends the player options with a cast application id and passes the enabled, timeout and retry
 * values to PlayerOptions unchanged.
 */
package app.cast2

import app.model.player.PlayerOptions

class CastOptions(
    enabled: Boolean = false,
    timeout: Long = 1000L,
    retries: Int = 3,
    castApplicationId: String = "CC1AD845"
) : PlayerOptions(
    enabled,
    timeout,
    retries
) {

    val applicationId = castApplicationId

    companion object {
        private var DEFAULT: CastOptions = CastOptions()
    }

}
