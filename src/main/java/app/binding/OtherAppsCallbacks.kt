/*
 * Combines other-app click handling with media event listening for one host.
 */
package app.binding

import player.events.MediaEventListener
import app.otherapps.adapter.OtherAppsAdapter

interface OtherAppsCallbacks : OtherAppsAdapter.OnOtherAppClickListener,
    MediaEventListener
