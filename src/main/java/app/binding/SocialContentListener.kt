package app.binding

import app.home.belt.VeltaRioListener
import player.events.MediaEventListener

/**
 * Joins the home belt callbacks with MediaEventListener events in one type.
 */
interface SocialContentListener : VeltaRioListener, MediaEventListener
