package app.deeplink

/**
 * Deep link action types.
 * See DeepLink
 */

enum class DeepLinkAction(val value: Int) {
    /**
     * Parsing matches constant names, not these numeric values.
     */
    PLAY(0),
    VIEW(1),
    NONE(10);

    companion object
}
