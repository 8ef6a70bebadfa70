package app.automotive

import android.content.Context

/**
 * True while the app's audio goes to a car: the phone projects to the car (Android Auto), or the
 * app runs on the car's own system; both put the device in the car UI mode.
 */
fun Context.isAutomotive(): Boolean = isCarUiMode(this)

@JvmName("isAutomotiveOf")
fun isAutomotive(context: Context): Boolean = context.isAutomotive()
