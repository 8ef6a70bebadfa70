/*
 * Combines area click handling and media event listening into one callback type.
 */
package app.binding

import area.AreaAdapter
import player.events.MediaEventListener

interface AreaCallbacks : AreaAdapter.OnAreaClickListener,
    MediaEventListener
