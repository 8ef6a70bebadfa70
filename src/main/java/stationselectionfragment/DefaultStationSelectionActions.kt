package stationselectionfragment

/**
 * Implemented by the activity that hosts the default station selection screen.
 */
interface DefaultStationSelectionActions {

    /**
     * The screen's loading state, shown by the host.
     */
    fun setLoading(loading: Boolean)
}
