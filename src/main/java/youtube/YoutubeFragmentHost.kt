package youtube

import app.feature2.PageNavigator

/**
 * Implemented by the activity that hosts the YouTube feature screen.
 */
interface YoutubeFragmentHost {
    /**
     * Navigator passed to the view model when the view is created.
     */
    fun getPageNavigator(): PageNavigator
}
