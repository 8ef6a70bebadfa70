/*
 * Open class that keeps an image request provider, event tracker and lifecycle host in private
 * fields; its constructor also takes a service, bridge and authorized flag.
 */
package app.player.base

import app.events.EventTracker
import app.image.request.ImageRequestProvider
import app.lifecycle.LifecycleHost
import app.model.player.PlaybackService
import app.model.player.SessionBridge

open class PlayerSession (
	service: PlaybackService<*>?,
	bridge: SessionBridge?,
	provider: ImageRequestProvider?,
	tracker: EventTracker?,
	host: LifecycleHost?,
	authorized: Boolean
) {

	private var provider: ImageRequestProvider? = provider
	private var tracker: EventTracker? = tracker
	private val host: LifecycleHost? = host

	companion object
}
