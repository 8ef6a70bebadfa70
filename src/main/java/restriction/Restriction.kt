/*
 * Pairs the kind of check that triggered a restriction with its reason message.
 */
package restriction

/**
 * App restriction
 *
 */
class Restriction(val scope: Scope, val reason: String) {

    /**
     * App restriction scope
     *
     */
    enum class Scope {
        ALL_DEVICES,
        API_VERSION,
        APP_VERSION_CODE,
        DEVICE_MODEL
    }
}
