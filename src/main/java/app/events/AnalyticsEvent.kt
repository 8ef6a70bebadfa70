/*
 * Models one analytics event as a mutable record: an event type, an optional class, a map of
 * placeholder values and a map of free string properties. Event types and placeholders are
 * interfaces, so callers can supply their own kinds beside the two built-in enums, in which each
 * constant maps to one fixed name string. putPlaceHolder returns the event itself, so values can
 * be chained after creation, e.g. event.putPlaceHolder(SCREEN_NAME,
 * "home").putPlaceHolder(APP_NAME, "x") leaves two entries in the same map. This class only stores
 * these values and never reads the maps back itself.
 */
package app.events

/**
 * Both constructor values are var, so the type and class can still be changed after the event is
 * built; eventClass may be null.
 */
class AnalyticsEvent(var eventType: EventType, var eventClass: Class<*>?) {
    /**
     * Keyed by placeholder, so putting the same key twice keeps only the last value. Because the
     * property is a var, the whole map can be swapped, and later putPlaceHolder calls then write
     * into the new map.
     */
    var placeHolders: HashMap<PlaceHolder, String> = HashMap()
    /**
     * The reference is fixed but the contents are mutable. No method here fills this map, so
     * callers add entries directly, and a repeated key overwrites the earlier value.
     */
    val properties = HashMap<String, String>()

    /**
     * Writes into the current placeHolders map and returns this same instance, not a copy, so
     * every call in a chain changes one event.
     */
    fun putPlaceHolder(key: PlaceHolder, value: String): AnalyticsEvent {
        placeHolders[key] = value
        return this
    }

    /**
     * Anything that exposes an eventName can act as an event type, not only the enum below.
     */
    interface EventType {
        val eventName: String
    }

    /**
     * Placeholder keys are matched by the object itself; placeHolderName is only the token text it
     * carries.
     */
    interface PlaceHolder {
        val placeHolderName: String
    }

    /**
     * In some constants the constant name and the eventName differ. For example, PAGE_VIEW yields
     * "screen_view" and PODCAST_ITEM_DOWNLOAD_STARTED yields "podcast_download_started", so search
     * for the string, not the constant, when tracing an event by its name.
     */
    enum class DefaultEventType : EventType {
        OPEN_APPLICATION {
            override val eventName: String
                get() = "session_start"
        },
        CLOSE_APPLICATION {
            override val eventName: String
                get() = "session_stop"
        },
        LOCATION_ENABLED {
            override val eventName: String
                get() = "location_enabled"
        },
        STREAM_START {
            override val eventName: String
                get() = "stream_start"
        },
        STREAM_PAUSE {
            override val eventName: String
                get() = "stream_pause"
        },
        STREAM_RESUME {
            override val eventName: String
                get() = "stream_resume"
        },
        STREAM_STOP {
            override val eventName: String
                get() = "stream_stop"
        },
        STREAM_ERROR {
            override val eventName: String
                get() = "stream_error"
        },
        PODCAST_START {
            override val eventName: String
                get() = "podcast_start"
        },
        PODCAST_PAUSE {
            override val eventName: String
                get() = "podcast_pause"
        },
        PODCAST_RESUME {
            override val eventName: String
                get() = "podcast_resume"
        },
        PODCAST_STOP {
            override val eventName: String
                get() = "podcast_stop"
        },
        PODCAST_ERROR {
            override val eventName: String
                get() = "podcast_error"
        },
        YOUTUBE_VIDEO_START {
            override val eventName: String
                get() = "youtube_video_start"
        },
        YOUTUBE_VIDEO_PAUSE {
            override val eventName: String
                get() = "youtube_video_pause"
        },
        YOUTUBE_VIDEO_RESUME {
            override val eventName: String
                get() = "youtube_video_resume"
        },
        YOUTUBE_VIDEO_STOP {
            override val eventName: String
                get() = "youtube_video_stop"
        },
        YOUTUBE_VIDEO_ERROR {
            override val eventName: String
                get() = "youtube_video_error"
        },
        PAGE_VIEW {
            override val eventName: String
                get() = "screen_view"
        },
        PODCAST_ITEM_DOWNLOAD_STARTED {
            override val eventName: String
                get() = "podcast_download_started"
        },
        PODCAST_ITEM_DOWNLOAD_COMPLETE {
            override val eventName: String
                get() = "podcast_download_complete"
        },
        NETWORK_CONNECTION_CHANGE {
            override val eventName: String
                get() = "network_connection_changed"
        },
        CAR_DIRECTORY_NAVIGATION {
            override val eventName: String
                get() = "car_directory_navigation"
        },
        CAR_DIRECTORY_ITEM_SELECTED {
            override val eventName: String
                get() = "car_directory_item_selected"
        },
        CHROMECAST_SESSION_START {
            override val eventName: String
                get() = "chromecast_session_start"
        },
        CHROMECAST_SESSION_END {
            override val eventName: String
                get() = "chromecast_session_end"
        };


        /**
         * Declared abstract, so each constant must supply its own getter; a new constant without
         * one does not compile.
         */
        abstract override val eventName: String
    }

    /**
     * Each placeHolderName is the constant name wrapped in '#' on both sides, e.g. SCREEN_NAME
     * gives "#SCREEN_NAME#". New constants should keep that form so they match the existing
     * tokens.
     */
    enum class DefaultPlaceHolder : PlaceHolder {
        SCREEN_NAME {
            override val placeHolderName: String
                get() = "#SCREEN_NAME#"
        },
        APP_NAME {
            override val placeHolderName: String
                get() = "#APP_NAME#"
        },
        VERSION_NUMBER {
            override val placeHolderName: String
                get() = "#VERSION_NUMBER#"
        },
        NOW_PLAYING_STATION_ID {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_STATION_ID#"
        },
        NOW_PLAYING_STATION_NAME {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_STATION_NAME#"
        },
        AUDIO_ROOT {
            override val placeHolderName: String
                get() = "#AUDIO_ROOT#"
        },
        STREAM_LISTENING_DURATION {
            override val placeHolderName: String
                get() = "#STREAM_LISTENING_DURATION#"
        },
        STREAM_TOTAL_LISTENING_DURATION {
            override val placeHolderName: String
                get() = "#STREAM_TOTAL_LISTENING_DURATION#"
        },
        NOW_PLAYING_PODCAST_ID {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_PODCAST_ID#"
        },
        NOW_PLAYING_PODCAST_TITLE {
            override val placeHolderName: String
                get() = "#NOW_PLAYING_PODCAST_TITLE#"
        },
        PODCAST_LISTENING_DURATION {
            override val placeHolderName: String
                get() = "#PODCAST_LISTENING_DURATION#"
        },
        PODCAST_TOTAL_LISTENING_DURATION {
            override val placeHolderName: String
                get() = "#PODCAST_TOTAL_LISTENING_DURATION#"
        },
        PODCAST_POSITION {
            override val placeHolderName: String
                get() = "#PODCAST_POSITION#"
        },
        PODCAST_DURATION {
            override val placeHolderName: String
                get() = "#PODCAST_DURATION#"
        },
        /**
         * Shares its constant name with DefaultEventType.LOCATION_ENABLED but is a different type,
         * so the two are never equal as map keys.
         */
        LOCATION_ENABLED {
            override val placeHolderName: String
                get() = "#LOCATION_ENABLED#"
        },
        NETWORK_CONNECTION_TYPE {
            override val placeHolderName: String
                get() = "#NETWORK_CONNECTION_TYPE#"
        },
        NETWORK_CARRIER_NAME {
            override val placeHolderName: String
                get() = "#NETWORK_CARRIER_NAME#"
        },
        PLATFORM {
            override val placeHolderName: String
                get() = "#PLATFORM#"
        },
        ERROR_DESCRIPTION {
            override val placeHolderName: String
                get() = "#ERROR_DESCRIPTION#"
        },
        CHROMECAST_CONNECTION_NAME {
            override val placeHolderName: String
                get() = "#CHROMECAST_CONNECTION_NAME#"
        },
        CAR_DIRECTORY_NAME {
            override val placeHolderName: String
                get() = "#CAR_DIRECTORY_NAME#"
        },
        CAR_PLATFORM {
            override val placeHolderName: String
                get() = "#CAR_PLATFORM#"
        },
        CAR_ITEM_NAME {
            override val placeHolderName: String
                get() = "#CAR_ITEM_NAME#"
        },
        YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION {
            override val placeHolderName: String
                get() = "#YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION#"
        },
        YOUTUBE_VIDEO_LISTENING_DURATION {
            override val placeHolderName: String
                get() = "#YOUTUBE_VIDEO_LISTENING_DURATION#"
        },
        YOUTUBE_VIDEO_TITLE {
            override val placeHolderName: String
                get() = "#YOUTUBE_VIDEO_TITLE#"
        };

        /**
         * The same rule holds as for event types: every constant must override this getter.
         */
        abstract override val placeHolderName: String
    }
}
