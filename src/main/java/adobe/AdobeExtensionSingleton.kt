/*
 * Holds one eagerly created config instance, reachable only through getInstance because the
 * constructor is private.
 */
package adobe

import app.events.EventSenderConfig

internal class AdobeExtensionSingleton
private constructor() : EventSenderConfig() {

    companion object {
        private var instance = AdobeExtensionSingleton()

        fun getInstance(): AdobeExtensionSingleton {
            return instance
        }
    }
}
