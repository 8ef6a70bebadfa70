/*
 * Event record passed from players to listeners: what happened, the playback state at that moment,
 * the source type and an optional Bundle payload. The nested enums define the state, event and
 * metadata kinds.
 */
package app.model.player

import android.os.Bundle

class PlaybackEvent(
    private val source: Any,
    val event: PlaybackEventType = PlaybackEventType.UNKNOWN,
    val playbackState: PlaybackState = PlaybackState.UNKNOWN,
    val sourceType: SourceType = SourceType.UNKNOWN,
    val data: Bundle? = null
) {

    enum class PlaybackState(val state: Int) {
        UNKNOWN(-1),
        STOPPED(0),
        PAUSED(1),
        BUFFERING(2),
        PLAYING(3)
    }

    /**
     * The numeric code is private, so outside code compares events by constant or by name.
     */
    enum class PlaybackEventType(private val event: Int) {
        UNKNOWN(-1),
        PLAYBACK(0),
        ERROR(1),
        NEXT(2),
        PROGRESS(3),
        COMPLETE(4),
        PRE_ROLL_STARTED(5),
        PRE_ROLL_PLAYING(6),
        PRE_ROLL_PAUSED(7),
        PRE_ROLL_STOPPED(8),
        PRE_ROLL_COMPLETE(9),
        PREVIOUS(10),
        METADATA(11),
        UNMUTE(12),
        MUTE(13),
        CHROMECAST_HIJACK(14),
        CAST_DEVICES_PRESENT(15),
        NO_CAST_DEVICES_PRESENT(16),
        CAST_DEVICE_CONNECTED(17),
        CAST_DEVICE_DISCONNECTED(18),
        NEW_AUDIO_SESSION_ID(19)
    }

    enum class MetadataType(private val type: Int) {
        UNKNOWN(-1),
        PLAIN_TEXT(0),
        ICY(1),
        ID3(2),
        BUNDLE(3)
    }

    /**
     * Starts as the constructor's sourceType but can be reassigned; toString reports this field,
     * not sourceType.
     */
    var currentSourceType: SourceType = sourceType

    override fun toString(): String {
        return "AudioEvent : " + event.name + ", SourceType : " + currentSourceType.name + ", PlaybackState " + playbackState + ", Data : " + data
    }

}
