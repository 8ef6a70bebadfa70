package app.config

import app.lifecycle.LifecycleHost
import consent.state.ConsentConfig

/**
 * Page configuration with its provider, page index, page count and language code.
 */

class AppConfig(
    val provider: LifecycleHost?,
    val pageIndex: Int,
    val pageCount: Int,
    val languageCode: String,
    enabled: Boolean = true
) : ConsentConfig() {

    companion object {
        /**
         * Shared instance with no provider, a page index and page count of zero, and enabled left
         * true.
         */
        val default: AppConfig = AppConfig(
            null,
            0,
            0,
            ""
        )
    }
}
