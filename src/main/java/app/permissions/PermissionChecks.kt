/*
 * Answers permission questions about the running app. Grant checks ask
 * ContextCompat.checkSelfPermission at runtime. The declared check instead scans the
 * requested-permission list that PackageManager reports for this package. The location helpers are
 * thin wrappers that fix the permission string.
 */
package app.permissions

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat

internal fun isFineLocationDeclared(context: Context): Boolean =
    isPermissionDeclared(context, ACCESS_FINE_LOCATION)

internal fun isCoarseLocationGranted(context: Context): Boolean =
    isPermissionGranted(context, ACCESS_COARSE_LOCATION)

internal fun isFineLocationGranted(context: Context): Boolean =
    isPermissionGranted(context, ACCESS_FINE_LOCATION)

/**
 * The match is exact equality with PERMISSION_GRANTED, so a denied result counts as not granted.
 */
internal fun isPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED

// Looks at the permissions listed in the manifest, not at runtime grants.
internal fun isPermissionDeclared(context: Context, permission: String): Boolean {
    // If the package lookup throws NameNotFoundException, the trace is printed and the function
    // falls through to false.
    try {
        val requestedPermissions = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_PERMISSIONS
        ).requestedPermissions
        // requestedPermissions is null when the manifest requests nothing, and that case also ends
        // in false.
        if (requestedPermissions != null) {
            for (p in requestedPermissions) {
                if (permission == p) {
                    return true
                }
            }
        }
    } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
        nameNotFoundException.printStackTrace()
    }
    return false
}
