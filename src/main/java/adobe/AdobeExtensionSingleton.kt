package adobe

import app.events.BaseEventSender

internal class AdobeExtensionSingleton
private constructor() : BaseEventSender() {

    companion object {
        /**
         * Created once when the companion loads; the private constructor keeps it the only
         * instance.
         */
        private var instance = AdobeExtensionSingleton()

        fun getInstance(): AdobeExtensionSingleton {
            return instance
        }
    }
}
