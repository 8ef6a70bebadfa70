package app.automotive

import android.content.Context
import android.content.pm.PackageManager

/**
 * True when the app runs on a car's own system (Android Automotive OS).
 */
fun Context.isAutomotive(): Boolean =
    packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)

@JvmName("isAutomotiveOf")
fun isAutomotive(context: Context): Boolean = context.isAutomotive()
