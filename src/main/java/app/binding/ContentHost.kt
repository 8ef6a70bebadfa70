/*
 * Joins track action callbacks and media event callbacks into one host type.
 */
package app.binding

import app.tracks.TrackAdapter
import player.events.MediaEventListener

interface ContentHost : TrackAdapter.TrackActionListener, MediaEventListener
