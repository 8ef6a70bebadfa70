/*
 * Implemented by the host of StationsFragment to supply a PageNavigator, possibly null.
 */
package app.stations

import app.feature2.PageNavigator

interface StationsHost {
    fun getSearchParams(): PageNavigator?
}
