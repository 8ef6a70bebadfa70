/*
 * BaseConfig holding a lifecycle host, feed config, image request provider and playback
 * controller; the last three can be read from outside but set only within this class.
 */
package app.player.config

import app.image.request.ImageRequestProvider
import app.lifecycle.LifecycleHost
import app.model.player.PlaybackController
import config.BaseConfig
import feed.FeedConfig

class PlayerConfig(

	bearerConfig: LifecycleHost?,
	sourceConfig: FeedConfig?,
	serviceConfig: ImageRequestProvider?,
	listenerConfig: PlaybackController?

): BaseConfig() {

    private val bearerConfig = bearerConfig

    var sourceConfig = sourceConfig
        private set

    var serviceConfig = serviceConfig
        private set

    var listenerConfig = listenerConfig
        private set

    companion object {
        /**
         * Shared instance with all four values null, replaceable only inside this class.
         */
        var default = PlayerConfig(null, null, null, null)
            private set
    }

}
