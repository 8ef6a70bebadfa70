package otherapps

import app.feature2.PageNavigator

/**
 * Implemented by the activity that hosts the other apps screen.
 */
interface OtherAppsHost {
    fun getSearchParams(): PageNavigator?
}
