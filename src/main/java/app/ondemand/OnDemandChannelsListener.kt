package app.ondemand

import app.feature2.PageNavigator

/**
 * On demand channels listener interface.
 */
interface OnDemandChannelsListener {

    /**
     * Get the [PageNavigator] search params.
     */
    fun getSearchParams(): PageNavigator?

}
