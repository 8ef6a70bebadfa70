/*
 * Joins YouTube list item clicks and media event listening in one callbacks type.
 */
package app.binding

import app.youtube.list.YouTubeListAdapter
import player.events.MediaEventListener

interface YouTubeItemCallbacks : YouTubeListAdapter.OnItemClickListener, MediaEventListener
