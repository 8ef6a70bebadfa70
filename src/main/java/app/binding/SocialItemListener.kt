/*
 * Combines the social list adapter's item callbacks with MediaEventListener events.
 */
package app.binding

import app.social.list.SocialListAdapter
import player.events.MediaEventListener

interface SocialItemListener : SocialListAdapter.SocialItemListener, MediaEventListener
