/*
 * Bound and started service that turns intent actions into calls on the Player object. Binding
 * first hands the service to Player.onServiceBound, then handles the bind intent's action and
 * returns Player itself as the binder. Starting runs the superclass handling and then the same
 * action dispatch. Each on-handler forwards to exactly one Player call.
 */
package com.renvolia.framework.player

import android.content.Intent
import android.os.IBinder
import app.util.log.logDebug
import app.media2.Player
import app.player.BaseService

/**
 * Service to host the Player
 */
class PlayerService : BaseService() {

    private fun enterForeground() {
        logDebug(this, "enterForeground()")
    }

    override fun onBind(intent: Intent?): IBinder {
        logDebug(this, "onServiceBound()")

        // Runs before handleIntent, so Player already holds the service when any action from the
        // bind intent reaches it.
        Player.onServiceBound(this)

        enterForeground()

        // Handle intent actions
        handleIntent(intent)

        // Return Player instance
        return Player
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug(this, "onStartCommand()")
        super.onStartCommand(intent, flags, startId)

        // Handle intent actions
        handleIntent(intent)

        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY
    }

    private fun handleIntent(intent: Intent?) {
        intent ?: return
        val action = intent.action
        logDebug(this, "action: $action")
        // Actions are the class name plus a suffix, for example
        // "com.renvolia.framework.player.PlayerService.action.PLAY". Unknown actions are ignored.
        // Both binding and starting pass through here.
        when (action) {
            PlayerService::class.java.name + ".action.PLAY" -> onPlay()
            PlayerService::class.java.name + ".action.STOP" -> onStop()
            PlayerService::class.java.name + ".action.NEXT" -> onNext()
            PlayerService::class.java.name + ".action.PREVIOUS" -> onPrevious()
            PlayerService::class.java.name + ".action.FORWARD" -> onForward()
            PlayerService::class.java.name + ".action.REWIND" -> onRewind()
            PlayerService::class.java.name + ".action.PAUSE" -> onPause()
            PlayerService::class.java.name + ".action.DISCONNECT" -> onDisconnect()
        }
    }

    override fun onPlay() {
        Player.play()
    }

    override fun onStop() {
        Player.stop()
    }

    /**
     * NEXT and PREVIOUS go to the skip calls, while FORWARD and REWIND below go to the seek calls.
     */
    override fun onNext() {
        Player.skipForward()
    }

    override fun onPrevious() {
        Player.skipBackward()
    }

    override fun onForward() {
        Player.seekForward()
    }

    override fun onRewind() {
        Player.seekBackward()
    }

    override fun onPause() {
        Player.pause()
    }

    override fun onDisconnect() {
        Player.disconnect()
    }

}
