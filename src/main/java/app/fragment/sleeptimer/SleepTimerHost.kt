/*
 * Supplies the page navigator that the sleep-timer view model is attached to.
 */
package app.fragment.sleeptimer

import app.feature2.PageNavigator

interface SleepTimerHost {
    fun getSearchParams(): PageNavigator
}
