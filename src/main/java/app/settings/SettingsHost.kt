/*
 * Contract for hosts that supply the settings screen with a page navigator.
 */
package app.settings

import app.feature2.PageNavigator

interface SettingsHost
{
    fun getSearchParams(): PageNavigator
}
