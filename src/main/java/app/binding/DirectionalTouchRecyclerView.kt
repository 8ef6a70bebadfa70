/*
 * Recycler view that intercepts a gesture only once it reads as vertical. A down event resets the
 * per-axis path sums and the lock. Each move adds the absolute step on both axes, and once either
 * sum passes the touch slop the gesture locks to the larger axis.
 */
package app.binding

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs
import app.binding.adapter.BaseRecyclerView

open class DirectionalTouchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : BaseRecyclerView(context, attrs) {
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var totalDx = 0f
    private var totalDy = 0f
    private var lastX = 0f
    private var lastY = 0f

    /**
     * 0 for vertical, 1 for horizontal
     */
    private var axisLock = -1

    private fun shouldInterceptTouch(): Boolean {
        if ((totalDy > touchSlop || totalDx > touchSlop) && axisLock == -1) {
            // With a slop of 8, steps of (3,5) and then (2,5) give sums of 5 and 10, which locks
            // vertical as 0. A tie locks horizontal as 1.
            axisLock = if (abs(totalDy) > abs(totalDx)) 0 else 1
        }
        return axisLock == 0
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                totalDy = 0f
                totalDx = 0f
                lastX = e.x
                lastY = e.y
                axisLock = -1
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = e.x
                val currentY = e.y
                totalDx += abs(currentX - lastX)
                totalDy += abs(currentY - lastY)
                lastX = currentX
                lastY = currentY
            }
        }
        // The lock is computed only when the base class would intercept, because && skips the
        // check otherwise.
        val axisLocked = super.onInterceptTouchEvent(e)
                && shouldInterceptTouch()
        return axisLocked
    }

    @Suppress("UtilityClassWithPublicConstructor")
    companion object {
    }
}
