package app.feed

import app.util.log.logDebug

/**
 * When an advert was last loaded ([selectedId]) and every time it was loaded ([ids]), in epoch
 * milliseconds.
 */
class TrackedIds {
    var selectedId: Long? = null
    var ids: ArrayList<Long>? = null

    fun logMessage(advertId: String?) {
        logDebug("Advert $advertId loaded before at ${ids ?: emptyList<Long>()}")
    }
}
