package app.binding

import app.schedule.ScheduleEpisodeAdapter
import player.events.MediaEventListener

/**
 * Episode click listener that also receives Disposer cleanup hooks.
 */
interface EpisodeCallbacks : ScheduleEpisodeAdapter.EpisodeClickListener, MediaEventListener
