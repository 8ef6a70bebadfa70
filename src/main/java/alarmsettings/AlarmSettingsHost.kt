/*
 * Contract that a context must fulfil to host the alarm settings fragment.
 */
package alarmsettings

import app.feature2.PageNavigator

interface AlarmSettingsHost {
    fun getSearchParams(): PageNavigator?
    fun close()
}
