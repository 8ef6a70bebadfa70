/*
 * Holds one Startup.Station.Feature entry's display data; id is accepted but not stored, and
 * showSecondary starts empty.
 */
package app.feature

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup

class FeatureEntry(
    id: String?,
    val feature: Startup.Station.Feature,
    val title: String?,
    val subtitle: String? = null,
    val position: Int? = null,
    val url: String? = null,
    val limit: Int? = null,
    val showSecondary: MutableLiveData<Boolean> = MutableLiveData()
)
