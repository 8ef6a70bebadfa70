/*
 * Binder that is also a PlaybackController, holding a typed, replaceable player configuration.
 */
package app.model.player

import android.os.Binder

abstract class PlaybackService<PConfig : PlayerConfig> : Binder(), PlaybackController {
    abstract fun getConfig(): PConfig
    abstract fun setConfig(config: PConfig)

    companion object
}
