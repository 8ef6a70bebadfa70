package app.binding

import app.schedule.ScheduleEpisodeAdapter
import catchup.CatchupItemAdapter
import player.events.MediaEventListener

/**
 * Host for catchup and schedule episode lists: receives episode item events and media events.
 */
interface EpisodeCallbacks : CatchupItemAdapter.Listener,
    ScheduleEpisodeAdapter.EpisodeClickListener,
    MediaEventListener
