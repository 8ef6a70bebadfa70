/*
 * A MediaSource backed by a settings Bundle, whose stream URL and MIME type are read from fixed
 * keys on every access. It never asks for a playlist, and it persists the playback position only
 * when the constructor flag says so.
 */
package app.player3

import android.os.Bundle
import app.model.player.MediaSource

open class TritonStream(
    private val persistPosition : Boolean = false,
    theSettings : Bundle


) : MediaSource {

    private val settings : Bundle = theSettings

    open fun isPersistPosition(): Boolean {
        return persistPosition
    }

    /**
     * No copy is made here; this returns the same Bundle that getSettings returns.
     */
    fun getSettingsCopy() =
            getSettings()


    open fun getSettings(): Bundle {
        return settings
    }

    override val mediaUrl: String? get() =
            getSettings().getString("stream_url")

    override val mimeType: String? get() =
            getSettings().getString("mime_type")

    override fun shouldProducePlaylist(): Boolean {

        return false
    }

    override fun shouldPersistPlaybackPosition(): Boolean {

        // This goes through the open isPersistPosition, so a subclass override changes it.
        return isPersistPosition()
    }

    override fun toString(): String {
        return "TritonStream(Settings=${getSettings()})"
    }
}
