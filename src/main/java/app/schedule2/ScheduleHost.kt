/*
 * Lets the hosting context supply search parameters as a nullable PageNavigator.
 */
package app.schedule2

import app.feature2.PageNavigator

interface ScheduleHost {

    fun getSearchParams(): PageNavigator?

}
