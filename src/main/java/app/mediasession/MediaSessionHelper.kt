/*
 * Translates the player's own playback states into MediaSessionCompat action bitmasks, state codes
 * and metadata, and holds no state of its own. computeActions starts from the search-based base
 * actions, adds skip flags from the queue position, then adds pause while playing or buffering, or
 * play otherwise. getPlaybackStateCode gives the matching session state code, and buildMetadata
 * fills the text fields.
 */
package app.mediasession

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.model.player.NotificationData
import app.model.player.PlaybackEvent.PlaybackState

class MediaSessionHelper {

    /**
     * computeActions builds every action set on these two flags, and the session's first state
     * uses them alone.
     */
    fun getBaseActions(): Long = PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
            PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH

    fun computeActions(
        playbackState: PlaybackState,
        isLocal: Boolean,
        hasNext: Boolean,
        hasPrevious: Boolean
    ): Long {
        var actions = getBaseActions()
        if (hasNext) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (hasPrevious) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS

        // Example: a non-local source that is buffering, with hasNext true, gets base |
        // SKIP_TO_NEXT | STOP | PAUSE; a local source in the same state gets no STOP.
        return if (isLocal) {
            when (playbackState) {
                PlaybackState.PLAYING, PlaybackState.BUFFERING ->
                    actions or PlaybackStateCompat.ACTION_PAUSE

                else -> actions or PlaybackStateCompat.ACTION_PLAY
            }
        } else {
            when (playbackState) {
                PlaybackState.PLAYING, PlaybackState.BUFFERING ->
                    actions or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE

                else -> actions or PlaybackStateCompat.ACTION_PLAY
            }
        }
    }


    fun buildMetadata(detail: NotificationData, imageUri: Uri?): MediaMetadataCompat {
        val meta = MediaMetadataCompat.Builder()
        // Title and text each fill two keys, and "-" stands in when either is null.
        meta.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, detail.messageTitle ?: "-")
        meta.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, detail.messageText ?: "-")
        meta.putString(MediaMetadataCompat.METADATA_KEY_TITLE, detail.messageTitle ?: "-")
        meta.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, detail.messageText ?: "-")
        // A null imageUri stores a null art URI.
        meta.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUri?.toString())
        return meta.build()
    }


    /**
     * Any state other than the three listed maps to STOPPED, and applyPlaybackState will not let
     * that replace an error state.
     */
    fun getPlaybackStateCode(playbackState: PlaybackState): Int {
        return when (playbackState) {
            PlaybackState.PLAYING ->
                PlaybackStateCompat.STATE_PLAYING

            PlaybackState.BUFFERING ->
                PlaybackStateCompat.STATE_BUFFERING

            PlaybackState.PAUSED ->
                PlaybackStateCompat.STATE_PAUSED

            else -> PlaybackStateCompat.STATE_STOPPED
        }
    }
}
