/*
 * Joins the stations adapter's listener with media events; bindStations uses it for both.
 */
package app.binding

import app.stations.StationsAdapter
import player.events.MediaEventListener

interface StationsHost : StationsAdapter.Listener, MediaEventListener
