/*
 * Joins HomeCallbacks and media event listening for the hero slides binding.
 */
package app.binding

import app.hero2.HomeCallbacks
import player.events.MediaEventListener

interface HomeEventCallbacks : HomeCallbacks, MediaEventListener
