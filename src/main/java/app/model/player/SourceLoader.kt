/*
 * Suspending loader that turns a URL into a source list, or null, within a scope.
 */
package app.model.player

import kotlinx.coroutines.CoroutineScope

interface SourceLoader {
    suspend fun load(local: Boolean, url: String, mimeType: String?, isStream: Boolean, scope: CoroutineScope): SourceList?
}
