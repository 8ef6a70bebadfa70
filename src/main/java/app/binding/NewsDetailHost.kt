/*
 * Media event listener type for a news detail host; it adds no members.
 */
package app.binding

import player.events.MediaEventListener

interface NewsDetailHost : MediaEventListener
