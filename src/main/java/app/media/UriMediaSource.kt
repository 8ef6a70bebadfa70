/*
 * Media source that rebuilds its stream list whenever its URI is set.
 */
package app.media

import android.net.Uri
import app.media2.MediaService
import recording.RecordingContent

// Media2 source backed by a device-local URI.
class UriMediaSource : MediaService(), RecordingContent {
    override var uri: Uri? = null
        set(value) {
            // Old sources are cleared first, so null leaves none and a new URI leaves exactly one,
            // read as audio/mp3.
            field = value; sources.clear()

            if (value != null) {
                val source = OnDemandSource()
                addSource(source)
                val fileStream = OnDemandSource.FileStream(value, "audio/mp3")
                source.updateStream(fileStream)
            }
        }

}
