/*
 * Callback through which an AdView passes each AdEvent on.
 */
package adverts

interface AdListener {
    fun onAdEvent(event: AdEvent)
}
