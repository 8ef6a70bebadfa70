/*
 * selectBearer chooses the fallback or the main media source. bindView sets the listener and then
 * the config on a video view, and does nothing when the config is null.
 */
package app.player4

import app.model.player.ExtendedSource
import com.renvolia.framework.videoplayer.AIMVideoView

fun ExtendedSource.selectBearer(alternate: Boolean) = if (alternate) fallbackMediaSource else mediaSource

fun AIMVideoView.bindView(config: PlayerConfig?, listener: PlayerViewListener?) {
    if (config == null) return

    if (listener != null) {
        setListener(listener)
    }

    setConfig(config)
}
