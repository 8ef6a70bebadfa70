/*
 * Converts the display width in pixels to dp by dividing by density and rounding to the nearest
 * whole number, using the metrics API that matches the running Android version.
 */
package app.display

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import kotlin.math.roundToInt

/**
 * Get width of the display from the app in dp=density-independent pixels
 */
fun Activity.widthDp(): Int =
    calculateWidthDp(this)

/**
 * For example, 1080 pixels at density 2.625 gives 411.43, which rounds to 411 dp.
 */
private fun calculateWidthDp(activity: Activity): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val displayMetrics = DisplayMetrics()
        activity.display?.getRealMetrics(displayMetrics)
        (displayMetrics.widthPixels / displayMetrics.density).roundToInt()
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        (displayMetrics.widthPixels / displayMetrics.density).roundToInt()
    }
