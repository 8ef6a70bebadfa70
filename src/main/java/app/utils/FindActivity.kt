package app.utils

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/**
 * The activity a view lives in, found by unwrapping its context; null when there is none.
 */
fun findActivity(view: View): Activity? {
    var context = view.context
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
