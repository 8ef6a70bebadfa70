/*
 * Joins channel click handling and media event listening in one callbacks type.
 */
package app.binding

import channel.ChannelAdapter
import player.events.MediaEventListener

interface OdChannelCallbacks : ChannelAdapter.OnChannelClickListener, MediaEventListener
