/*
 * Callbacks that the activity hosting a detail page implements, including the feed player used for
 * loading.
 */
package app.youtube2

import app.feature2.PageNavigator

interface YouTubeDetailHost: FragmentBackHandler {
    fun onPageChanged()
    fun onFullscreenChanged(isFullscreen: Boolean)
    fun onPlayerReady()

    fun getFeedPlayer(): PageNavigator
}
