package app.utils

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/**
 * The activity a view is shown in, found by unwrapping its context; null when none wraps one.
 */
fun findActivity(view: View): Activity? {
    var context = view.context
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
