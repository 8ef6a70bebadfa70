/*
 * Implemented by the context hosting ScheduleDayFragment, which asks it for search parameters when
 * loading a day.
 */
package app.ui.schedule

import app.feature2.PageNavigator

interface ScheduleDayHost {

    fun getSearchParams(): PageNavigator
}
