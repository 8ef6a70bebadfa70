package app.model.player

/**
 * Adds nothing to MediaSource; SourceList items use this type.
 */
interface MediaSourceWithDefaults : MediaSource {

    object Defaults {
        /**
         * The default every MediaSource has: a playlist may be produced from the source.
         */
        fun defaultShouldProducePlaylist(source: MediaSource): Boolean = true
    }
}
