package app.hilt.fragment

import app.feature2.PageNavigator

/**
 * Implemented by the parent fragment or activity of a hosted fragment. It supplies the navigator
 * given to the hosted fragment's view model.
 */
interface HiltFragmentHost {
    fun getSearchParams(): PageNavigator?
}
