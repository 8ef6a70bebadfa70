package app.binding

import app.social.content.SocialContentItemListener
import player.events.MediaEventListener

/**
 * Joins social content item callbacks with MediaEventListener events in one type.
 */
interface SocialContentListener : SocialContentItemListener, MediaEventListener
