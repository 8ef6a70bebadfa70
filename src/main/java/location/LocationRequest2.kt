package location

import android.os.Bundle
import permission.PermissionRationale

/**
 * A location request: its [type], provider options in [extras] (such as "gs_interval_ms"), the
 * text of the foreground notification, the permission rationale, how many results end a one-shot
 * request and the seconds to wait for each result.
 */
class LocationRequest2(
    val type: RequestType,
    options: Bundle = Bundle(),
    val notificationText: String? = null,
    val rationale: PermissionRationale? = null,
    val showPlayServicesDialog: Boolean = false,
    val requestCount: Int = 1,
    val timeoutSeconds: Int = 30,
    val fineRequired: Boolean = false
) {
    val extras: Bundle = options

    override fun toString(): String = "LocationRequest2(type=$type, timeoutSeconds=$timeoutSeconds, requestCount=$requestCount)"
}
