package app.binding

import catchup.CatchupItemAdapter
import player.events.MediaEventListener

/**
 * Host for catchup lists: receives episode item events and media events.
 */
interface EpisodeCallbacks : CatchupItemAdapter.Listener,
    MediaEventListener
