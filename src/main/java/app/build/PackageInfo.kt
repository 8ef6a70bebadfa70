/*
 * Context extensions that read this app's own PackageInfo and fall back to 0 or an empty string
 * when PackageManager can't find the package.
 */
package app.build

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

fun Context.getPackageInfo2(): PackageInfo? {
    // Get package info
    try {
        return getPackageManager().getPackageInfo(getPackageName(), 0)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return null
}

fun Context.getVersionCode(): Long {
    val packInfo: PackageInfo? = getPackageInfo2()
    if (packInfo == null) return 0
    // From Android P the long version code is used; on older releases the int versionCode is
    // widened to Long.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packInfo.getLongVersionCode() else packInfo.versionCode.toLong()
}

/**
 * Get Android versionName
 */
fun Context.getVersionName(): String {
    val packInfo: PackageInfo? = getPackageInfo2()
    // A missing package or a null versionName both give an empty string.
    return if (packInfo != null && packInfo.versionName != null) packInfo.versionName else ""
}
