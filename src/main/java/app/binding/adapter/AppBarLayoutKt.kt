/*
 * Sets the app bar's StateListAnimator from a resource id. A null id, or an id whose resource is
 * not found, leaves the animator null, and a missing resource is logged as a warning.
 */
@file:JvmName("AppBarLayoutKt")

package app.binding.adapter

import android.animation.AnimatorInflater
import android.content.res.Resources
import com.renvolia.framework.mvvvm.view.AIMAppBarLayout
import app.util.log.logWarn

fun AIMAppBarLayout.bindStateListAnimator(animatorResId: Int?) {
    stateListAnimator = try {
        animatorResId?.let { AnimatorInflater.loadStateListAnimator(context, it) }
    } catch (e: Resources.NotFoundException) {
        logWarn("Could not apply StateListAnimator, resource not found")
        null
    }
}
