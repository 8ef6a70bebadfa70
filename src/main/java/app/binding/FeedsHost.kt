/*
 * Media event listener type that setNewsFeeds hands its Disposer to through onEvent.
 */
package app.binding

import player.events.MediaEventListener

interface FeedsHost : MediaEventListener
