package app.consent

import consent.state.ConsentHandler
import consent.state.ConsentSettings

/**
 * Application specific settings
 */
class ConsentConfig(
    private val source:ConsentHandler<*>?) : ConsentSettings() {

    companion object {
        /**
         * Shared instance with a null source, so manager calls made with it fall back to their
         * defaults.
         */
        private var defaultInstance = ConsentConfig(null)

        /**
         * Return the default configuration, which has no consent source
         */
        @JvmStatic
        fun getDefault() = defaultInstance
    }

    fun getSource() = source
}
