package app.model.player

import android.net.Uri

/**
 * A stream stored on the device, such as a downloaded episode; only an available one is chosen
 * as the bearer, and it always plays locally.
 */
interface PreRollAd : Bearer {
    val isAvailable: Boolean
    fun getUri(): Uri?
    fun getMimeType(): String?
}

/**
 * The name the serialization adapters give a stored file stream.
 */
typealias FileType = PreRollAd
