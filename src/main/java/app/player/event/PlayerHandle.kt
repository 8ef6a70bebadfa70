/*
 * Open holder for an optional PlaybackController that is kept private and can be reassigned.
 */
package app.player.event

import app.model.player.PlaybackController

open class PlayerHandle(private var handle: PlaybackController?)
