/*
 * A MediaEventListener that can also be asked to retry.
 */
package app.binding.adapter

import player.events.MediaEventListener

interface RetryListener : MediaEventListener {
    fun onRetry()
}
