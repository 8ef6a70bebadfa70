/*
 * Closed set of named media tracking events: six progress milestones and one terminal event. Each
 * event is a singleton object identified by its name string.
 */
package video.tracking

sealed class MediaEvent(val name: String) {

    sealed class ProgressEvent(name: String) : MediaEvent(name) {

        object LoadedEvent : ProgressEvent("loaded")
        object StartEvent : ProgressEvent("start")
        object FirstQuartileEvent : ProgressEvent("first_quartile")
        object MidPointEvent : ProgressEvent("mid_point")
        object ThirdQuartileEvent : ProgressEvent("third_quartile")
        object CompleteEvent : ProgressEvent("complete")

        /**
         * getAll returns the milestones in playback order, from loaded to complete; a new
         * ProgressEvent must be added here too or it is left out.
         */
        companion object Milestones {
            fun getAll(): List<ProgressEvent> = listOf(
                LoadedEvent,
                StartEvent,
                FirstQuartileEvent,
                MidPointEvent,
                ThirdQuartileEvent,
                CompleteEvent
            )
        }
    }

    sealed class TerminalEvent(name: String) : MediaEvent(name) {

        /**
         * Its name "completed" differs from the milestone name "complete".
         */
        object CompletedEvent : TerminalEvent("completed")
    }
}
