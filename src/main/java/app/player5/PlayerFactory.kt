/*
 * A single-method interface, so a lambda can build a possibly null player view.
 */
package app.player5

import android.content.Context

fun interface PlayerFactory {
    fun createPlayerView(context: Context, analytics: PlayerAnalytics): PlayerView2?
}
