/*
 * Media event listener type used as the callbacks of the schedule detail binding.
 */
package app.binding

import player.events.MediaEventListener

interface ScheduleEpisodesState : MediaEventListener
