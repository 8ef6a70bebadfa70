package permission

import app.lifecycle.LifecycleHost

/**
 * Permission request
 *
 */
data class PermissionRequest(val lifecycleManager: LifecycleHost,
                             val permissions: List<String>,
                             val rationale: PermissionRationale?,
                             val callback: PermissionCallback?)
