package track

import app.feature2.PageNavigator

/**
 * Implemented by the activity that hosts the tracks screen.
 */
interface TrackFragmentHost {
    fun getSearchParams(): PageNavigator?
}
