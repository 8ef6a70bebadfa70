/*
 * Joins contact click handling and media event listening in one callbacks type.
 */
package app.binding

import contacts.ContactAdapter
import player.events.MediaEventListener

interface StationSwitcherCallbacks : ContactAdapter.OnContactClickListener, MediaEventListener
