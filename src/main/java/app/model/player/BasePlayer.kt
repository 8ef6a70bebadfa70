/*
 * Abstract player typed by options and bearer, adding a nullable MediaRouter route to the
 * controllable player contract.
 */
package app.model.player

import androidx.mediarouter.media.MediaRouter

abstract class BasePlayer<PConfig : PlayerOptions, BearerType : Bearer>: ControllablePlayer<BearerType> {
    abstract val mediaSession: MediaRouter.RouteInfo?
}
