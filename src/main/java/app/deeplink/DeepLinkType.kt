package app.deeplink

/**
 * Deep link content types.
 * See DeepLink
 */

enum class DeepLinkType(val value: Int) {
    /**
     * Parsing matches constant names, not these numeric values.
     */
    STATION(0),
    ON_DEMAND(1),
    NEWS(2),
    SHOW(3),
    NONE(10);

    companion object
}
