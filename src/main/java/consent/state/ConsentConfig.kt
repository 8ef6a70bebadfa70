/*
 * An open configuration type, used as the bound for ConsentHandler's config.
 */
package consent.state

open class ConsentConfig {
    @Suppress("unused")
    companion object ConsentConfigCompanion
}
