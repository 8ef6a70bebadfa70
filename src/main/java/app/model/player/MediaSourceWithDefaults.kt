package app.model.player

/**
 * Adds nothing to MediaSource; SourceList items use this type.
 */
interface MediaSourceWithDefaults : MediaSource
