/*
 * Subclasses the consent library's config and keeps one shared instance, returned by getInstance.
 */
package app.consent4

class ConsentConfig : consent.state.ConsentConfig() {
    // Shared instance
    companion object {
        private var instance = ConsentConfig()
        fun getInstance() = instance
    }
}
