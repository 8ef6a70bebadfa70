/*
 * Joins the track list's listener with media events into one host type.
 */
package app.binding

import player.events.MediaEventListener
import tracks.list.TrackListAdapter

interface ListHost : TrackListAdapter.TrackListener, MediaEventListener
