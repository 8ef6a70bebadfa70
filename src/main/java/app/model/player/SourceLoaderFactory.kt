/*
 * Creates a SourceLoader for a given media source.
 */
package app.model.player

interface SourceLoaderFactory {
    fun createLoader(createLoader: MediaSource): SourceLoader
}
