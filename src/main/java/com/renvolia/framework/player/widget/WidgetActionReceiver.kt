/*
 * Turns widget broadcast intents into calls on the Player object. onReceive passes any non-null
 * action to handlePlaybackAction, which matches it against action names built from this class's
 * name. When WidgetUpdater.isSupported is true, the matching Player call runs and, in every branch
 * except PREVIOUS, the pending action is then cleared. When it is false, the action string goes to
 * storePendingPlaybackAction. Both pending helpers only log and forward to
 * setPendingPlaybackAction.
 */
package com.renvolia.framework.player.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.media2.Player
import app.util.log.logDebug
import app.widget.WidgetUpdater

class WidgetActionReceiver : BroadcastReceiver() {

    /**
     * Companion members keep no per-instance state, so handling does not depend on which receiver
     * instance got the broadcast.
     */
    companion object {

        // Nothing is kept for a pending action.
        private fun setPendingPlaybackAction(playbackAction: String?) {

        }

        /**
         * Passes null to mark that no action is waiting, and is called right after a Player call
         * returns.
         */
        private fun clearPendingPlaybackAction() {
            logDebug(this, "clearPendingPlaybackAction")
            setPendingPlaybackAction(null)
        }

        /**
         * Called only when WidgetUpdater.isSupported is false, with the exact action string that
         * arrived.
         */
        private fun storePendingPlaybackAction(playbackAction: String) {
            logDebug(this, "Store pending playback action $playbackAction")
            setPendingPlaybackAction(playbackAction)
        }

        /**
         * Actions are this class's full name plus a suffix, e.g.
         * "com.renvolia.framework.player.widget.WidgetActionReceiver.action.PLAY". Any other
         * action string matches no branch and is ignored.
         */
        private fun handlePlaybackAction(action: String) {
            logDebug(this, "handle playback action: $action")
            when (action) {
                // Each branch key is rebuilt from the class name on every call, so renaming or
                // moving this class changes every action string a sender must use.
                WidgetActionReceiver::class.java.name + ".action.PLAY" -> {
                    // The flag is read separately in each branch when the broadcast arrives, so a
                    // change between broadcasts takes effect on the next one.
                    if (WidgetUpdater.isSupported) {
                        Player.play()
                        clearPendingPlaybackAction()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
                WidgetActionReceiver::class.java.name + ".action.STOP" -> {
                    if (WidgetUpdater.isSupported) {
                        Player.stop()
                        clearPendingPlaybackAction()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
                WidgetActionReceiver::class.java.name + ".action.NEXT" -> {
                    if (WidgetUpdater.isSupported) {
                        Player.skipForward()
                        clearPendingPlaybackAction()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
                WidgetActionReceiver::class.java.name + ".action.PREVIOUS" -> {
                    if (WidgetUpdater.isSupported) {
                        // This branch does not call clearPendingPlaybackAction after the Player
                        // call, unlike the other branches.
                        Player.skipBackward()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
                WidgetActionReceiver::class.java.name + ".action.FORWARD" -> {
                    if (WidgetUpdater.isSupported) {
                        Player.seekForward()
                        clearPendingPlaybackAction()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
                WidgetActionReceiver::class.java.name + ".action.REWIND" -> {
                    if (WidgetUpdater.isSupported) {
                        Player.seekBackward()
                        clearPendingPlaybackAction()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
                WidgetActionReceiver::class.java.name + ".action.PAUSE" -> {
                    if (WidgetUpdater.isSupported) {
                        Player.pause()
                        clearPendingPlaybackAction()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
                WidgetActionReceiver::class.java.name + ".action.DISCONNECT" -> {
                    if (WidgetUpdater.isSupported) {
                        Player.disconnect()
                        clearPendingPlaybackAction()
                    } else {
                        storePendingPlaybackAction(action)
                    }
                }
            }
        }
    }
    /**
     * context is not used, and a null intent or null action is dropped before any matching.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != null) {
            // The platform getter is read again, and the null check above covers this read because
            // both reads come from the same intent.
            handlePlaybackAction(intent.action!!)
        }
    }
}
