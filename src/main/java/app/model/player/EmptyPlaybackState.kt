/*
 * Shared PlaybackStateCompat in STATE_NONE with position zero and speed zero.
 */
package app.model.player

import android.support.v4.media.session.PlaybackStateCompat

val emptyState: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()
