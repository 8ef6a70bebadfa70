/*
 * Registers progress callbacks and exposes how often updates are sent.
 */
package app.model.player

interface ProgressProvider {
    fun addCallback(callback: ProgressCallback)
    fun removeCallback(callback: ProgressCallback)
    val updateInterval: Long
}
