// Stand-in for the server-side ad SDK's stream session (com.obleno.sdk): on a live stream of the
// listener's installation and player ids, it meets the adverts that its ad server puts into the
// stream and reports each one's companion display advert (the ad server's context for it, and how
// long it lasts). There is no ad server: each stream start is answered with one placeholder advert,
// whose context names the ids, lasting 30 seconds.
package com.obleno.sdk

import android.os.Handler
import android.os.Looper

class ServerSideAdSession(private val installationId: String?, private val playerId: String?) {

    fun interface CompanionListener {
        fun onCompanion(context: String, durationMs: Long)
    }

    fun start(streamUrl: String?, listener: CompanionListener) {
        Handler(Looper.getMainLooper()).post { listener.onCompanion("$installationId-$playerId", 30000) }
    }
}
