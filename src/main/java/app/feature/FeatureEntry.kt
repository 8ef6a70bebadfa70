package app.feature

import androidx.lifecycle.y_2
import com.renvolia.templateapp.core.startup.Startup

/**
 * The id parameter is not kept as a property.
 */
class FeatureEntry(
    id: String?,
    val feature: Startup.Station.Feature,
    val title: String?,
    val subtitle: String? = null,
    val position: Int? = null,
    val url: String? = null,
    val limit: Int? = null,
    val showSecondary: y_2<Boolean> = y_2()
)
