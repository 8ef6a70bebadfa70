/*
 * Contract a host context implements to supply PageNavigator search parameters to
 * NewsSearchFragment.
 */
package app.news.search

import app.feature2.PageNavigator

interface SearchHost {
    fun getSearchParams(): PageNavigator
}
