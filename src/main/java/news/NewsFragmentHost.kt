/*
 * Contract that a NewsFragment's parent fragment or context fulfils to supply page navigation.
 */
package news

import app.feature2.PageNavigator

interface NewsFragmentHost {
    fun getPageNavigator(): PageNavigator
}
