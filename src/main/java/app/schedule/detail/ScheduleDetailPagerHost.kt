/*
 * Supplies page navigation data to ScheduleDetailPagerFragment through its hosting context.
 */
package app.schedule.detail

import app.feature2.PageNavigator

interface ScheduleDetailPagerHost {
    fun getPageData() : PageNavigator?
}
