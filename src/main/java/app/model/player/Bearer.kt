package app.model.player

/**
 * What a source is played through: a media stream, or a pre-roll advert. The router picks the
 * engine for a bearer by its type.
 */
interface Bearer {
    /**
     * Defaults to false; bearers whose position should survive a restart override it.
     */
    fun shouldPersistPlaybackPosition(): Boolean = false
}

/**
 * The name callers give the bearer a URL or a player is resolved for.
 */
typealias BearerType = Bearer
