/*
 * One advert view event, tagged by its type, printed as "AdEvent(CLICKED)".
 */
package adverts

class AdEvent(val type: AdEventType) {

    enum class AdEventType { LOADED, FAILED, OPENED, CLOSED, CLICKED, IMPRESSION }

    override fun toString(): String = "AdEvent($type)"
}
