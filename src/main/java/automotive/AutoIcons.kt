package automotive

import com.renvolia.framework.androidauto.R

/**
 * The car's icons: the root's tabs and the return to live action.
 */
object AutoIcons {
    val STATION_TAB = R.drawable.ic_auto_stations
    val ON_DEMAND_TAB = R.drawable.ic_auto_on_demand
    val RETURN_TO_LIVE = R.drawable.ic_auto_return_to_live
}
