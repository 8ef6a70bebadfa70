/*
 * Implemented by the host context of FrequenciesFragment to supply its search params, which may be
 * null.
 */
package app.frequencies

import app.feature2.PageNavigator

interface FrequenciesHost {
    fun getSearchParams(): PageNavigator?
}
