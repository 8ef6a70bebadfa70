/*
 * Shrinks and lifts a floating action button as an AppBarLayout in the same CoordinatorLayout
 * collapses, driven by the app bar's bottom edge.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.pow

class ScheduleDetailFABShrinkBehavior : CoordinatorLayout.Behavior<FloatingActionButton>{


    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private var initialBottom: Int? = null

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: FloatingActionButton,
        dependency: View
    ): Boolean {
        if (dependency is AppBarLayout) {
            if (initialBottom == null) {
                // The first bottom value seen becomes the full-size reference for every later
                // callback.
                initialBottom = dependency.bottom
            }
            val collapsedRange = initialBottom?.toFloat() ?: 1f
            val currentPosition = collapsedRange - dependency.bottom
            var percentageChange = (currentPosition / collapsedRange)
            percentageChange = 1 - percentageChange

            // Size falls off with the fifth power of the remaining fraction. With initialBottom
            // 400, bottom 360 gives 0.9, scale about 0.59 and translationY -20. Bottom 300 gives
            // 0.75 and a scale of about 0.24, which is then snapped to 0. Above the reference,
            // scale is capped at 1.
            val scale = percentageChange.toDouble().pow(5.0).toFloat()
            child.scaleX = if (scale > 1) 1f else scale
            child.scaleY = if (scale > 1) 1f else scale
            if (child.scaleX < 0.25){
                child.scaleX = 0f
                child.scaleY = 0f
            }

            child.translationY = -(currentPosition / 2)
        }
        // Returning false reports that the child's layout was not changed, since only scale and
        // translation moved.
        return false
    }
}
