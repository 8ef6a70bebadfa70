package app.model.player

/**
 * An advert played ahead of a source; only an available one is chosen as the bearer.
 */
interface PreRollAd : Bearer {
    val isAvailable: Boolean
}
