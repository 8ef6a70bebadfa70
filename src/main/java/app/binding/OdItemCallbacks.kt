/*
 * Combines on-demand item events with media event listening for one host.
 */
package app.binding

import player.events.MediaEventListener
import ondemand.OnDemandAdapter

interface OdItemCallbacks : OnDemandAdapter.ItemListener,
    MediaEventListener
