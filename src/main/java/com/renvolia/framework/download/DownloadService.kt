/*
 * Takes start and cancel actions, whether it is bound or started, and forwards them to
 * DownloadManager. Binding stores the manager and hands it back as the binder. Until the service
 * is bound, handled intents have no manager to act on.
 */
package com.renvolia.framework.download

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.download2.DownloadManager
import app.util.log.logDebug

// -------------------------------------------------------------------------------------------------
// Service bound by DownloadManager. Handles the start and cancel download actions sent to it.

class DownloadService : Service() {

    private var downloader: DownloadManager? = null


    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        logDebug(this, "action: " + action)
        // Start must equal the class name plus its suffix exactly, while cancel only needs that
        // prefix, so a cancel action may carry extra text after it.
        if (action == DownloadService::class.java.name + ACTION_START_DOWNLOAD) {
            downloader?.retryCurrentRequest()
        } else if (action != null && action.startsWith(DownloadService::class.java.name + ACTION_CANCEL_DOWNLOAD)) {
            // Bundle.getInt returns 0 when the key is absent, so requestId is null only when the
            // intent has no extras.
            val requestId = intent.extras?.getInt("request_id")
            if(requestId != null) {
                downloader?.cancelById(requestId)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        logDebug(this, "onServiceBound()")

        return DownloadManager.apply {
            onServiceBound(this@DownloadService)
            downloader = this
            handleIntent(intent)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        logDebug(this, "onStartCommand()")

        super.onStartCommand(intent, flags, startId)

        handleIntent(intent)
        return START_NOT_STICKY
    }

    // ---------------------------------------------------------------------------------------------
    companion object {
        internal const val ACTION_START_DOWNLOAD = ".action.START_DOWNLOAD"
        internal const val ACTION_CANCEL_DOWNLOAD = ".action.CANCEL_DOWNLOAD"

    }
}
