/*
 * Callback type that only receives media events and has no list click handling.
 */
package app.binding

import player.events.MediaEventListener

interface BaseCallbacks : MediaEventListener
