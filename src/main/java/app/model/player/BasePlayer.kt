package app.model.player

import app.media.MediaHost

/**
 * Subclasses supply the media session that playback runs through.
 */
abstract class BasePlayer<PConfig : PlayerOptions, BearerType : Bearer>: ControllablePlayer<BearerType> {
    abstract val mediaSession: MediaHost.Session
}
