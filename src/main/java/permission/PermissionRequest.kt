package permission

import app.lifecycle.LifecycleHost

/**
 * Permission request
 *
 */
data class PermissionRequest(val appLifecycleManager: LifecycleHost,
                             val permissions: List<String>,
                             val permissionsRational: PermissionRationale?,
                             val callback: PermissionCallback?)
