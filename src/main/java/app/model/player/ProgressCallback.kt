/*
 * Receives position, buffer and duration updates from a ProgressProvider.
 */
package app.model.player

interface ProgressCallback {
    fun onProgress(position: Long, bufferProgress: Long, duration: Long, bufferedDuration: Int)
}
