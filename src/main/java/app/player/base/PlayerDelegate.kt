/*
 * Abstract player contract, generic over a PlayerSession config type, that adds to PlayerCore the
 * setup of config, listeners, queue, media-session callback and custom action provider, plus
 * lock-screen, connection-monitoring and directory-navigation hooks. No member has a body here, so
 * subclasses define every behavior and any required call order.
 */
package app.player.base

import android.support.v4.media.session.MediaSessionCompat
import app.model.player.CustomActionProvider

abstract class PlayerDelegate<PConfig : PlayerSession> : PlayerCore {
    abstract fun setConfig(config: PConfig)
    abstract fun addCallback(callback: PlaybackListener)
    abstract fun removeCallback(callback: PlaybackListener)
    abstract fun observeListener(listener: PlaybackController?)
    abstract fun setQueue(queue: MutableList<MediaSessionCompat.QueueItem>?)
    abstract fun refreshSession()
    abstract fun setMediaSessionCallback(mediaSessionCallback: MediaSessionCompat.Callback)
    abstract fun getCustomActionProvider(): CustomActionProvider?
    abstract fun setCustomActionProvider(customActionProvider: CustomActionProvider)
    abstract fun showLockScreenIfNeeded()
    abstract fun hideLockScreenIfConnected()
    abstract fun startConnectionMonitoring()
    abstract fun stopConnectionMonitoring()
    abstract fun navigateToDirectory(pageName: String)
}
