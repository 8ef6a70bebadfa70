/*
 * Reports whether a context belongs to a destroyed activity, recursing through ContextWrapper
 * layers; for example, a theme wrapper around a destroyed activity returns true, while a context
 * that is neither an activity nor a wrapper returns false.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

fun isContextDestroyed(ctx: Context) : Boolean {
    return when (ctx) {
        is FragmentActivity -> ctx.isDestroyed
        is Activity -> ctx.isDestroyed
        is ContextWrapper -> isContextDestroyed(ctx.baseContext)
        else -> false
    }
}

fun Context.isDestroyed2() : Boolean {
    return isContextDestroyed(this)
}
