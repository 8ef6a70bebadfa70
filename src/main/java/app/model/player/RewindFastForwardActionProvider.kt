/*
 * Offers rewind and fast-forward session actions for seekable sources.
 */
package app.model.player

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import app.model.player.PlaybackEvent.PlaybackState
import app.resources.PlayerDrawables
import app.resources.PlayerStrings

open class RewindFastForwardActionProvider : CustomActionProvider {
    /**
     * The result depends on source and context alone; playback state, position, speed and the play
     * flags do not change it.
     */
    override fun createCustomActions(
        context: Context, playbackState: PlaybackState,
        position: Long, speed: Float, isPlaying: Boolean,
        isPlayWhenReady: Boolean, source: Source?
    ): List<PlaybackStateCompat.CustomAction> {
        val customActions = mutableListOf<PlaybackStateCompat.CustomAction>()
        source?.let {
            // Only a seekable source gets actions: it yields two, rewind first and then fast
            // forward, each labelled from PlayerStrings with a PlayerDrawables icon; a
            // non-seekable or null source yields an empty list.
            if (it.isSeekable) {
                // One empty Bundle instance is set as extras on both actions.
                val extras = Bundle()
                customActions.add(
                    PlaybackStateCompat.CustomAction.Builder(
                        ".action.AIM_REWIND",
                        context.getString(PlayerStrings.B_REWIND), PlayerDrawables.rew
                    )
                        .setExtras(extras).build()
                )
                customActions.add(
                    PlaybackStateCompat.CustomAction.Builder(
                        ".action.AIM_FAST_FORWARD",
                        context.getString(PlayerStrings.B_FAST_FORWARD), PlayerDrawables.ffwd
                    )
                        .setExtras(extras).build()
                )
            }
        }
        return customActions
    }
}
