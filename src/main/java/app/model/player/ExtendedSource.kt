/*
 * Source with primary and fallback media; preRollAd reads null and ignores writes unless
 * overridden.
 */
package app.model.player

interface ExtendedSource : Source {
    val fallbackMediaSource: MediaSource?
    val mediaSource: MediaSource?
    var preRollAd: PreRollAd?
        get() = null
        set(value) {
        }
}
