/*
 * Progress provider that keeps no callbacks and reports a zero update interval.
 */
package app.model.player

class NoOpProgressProvider : ProgressProvider {
    override val updateInterval: Long = 0L

    override fun addCallback(callback: ProgressCallback) {
    }

    override fun removeCallback(callback: ProgressCallback) {
    }
}
