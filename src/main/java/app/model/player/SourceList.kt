/*
 * Exposes loaded items as media sources with defaults.
 */
package app.model.player

interface SourceList {
    fun getItems(): List<MediaSourceWithDefaults>
}
