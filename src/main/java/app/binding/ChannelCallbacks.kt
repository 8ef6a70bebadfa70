/*
 * Combines news list item clicks with media event listening for one host.
 */
package app.binding

import player.events.MediaEventListener
import app.news.NewsListAdapter

interface ChannelCallbacks : NewsListAdapter.OnItemClickListener,
    MediaEventListener
