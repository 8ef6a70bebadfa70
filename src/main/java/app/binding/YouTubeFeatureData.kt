/*
 * Media event listener type used as the callbacks of the feature feeds pager.
 */
package app.binding

import player.events.MediaEventListener

interface YouTubeFeatureData : MediaEventListener
