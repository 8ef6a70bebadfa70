/*
 * Media event listener type used as the callbacks of the schedule days binding.
 */
package app.binding

import player.events.MediaEventListener

interface ScheduleDaysCallbacks : MediaEventListener
