/*
 * A media service that also carries a mutable, nullable URI.
 */
package recording

import android.net.Uri
import app.model.player.MediaService

interface RecordingContent : MediaService {
    var uri: Uri?
}
