/*
 * Supplies a binder that creates no view, returning null for any context and config; PlayerConfig
 * builds its default with it.
 */
package app.player4

import android.content.Context
import app.player5.PlayerAnalytics
import app.player5.PlayerBinder
import app.player5.PlayerConfig
import app.player5.PlayerView2

class NullViewProvider : PlayerBinder<PlayerConfig>() {
    override fun createPlayerView(
        context: Context,
        config: PlayerAnalytics
    ): PlayerView2? {
        return null
    }
}
