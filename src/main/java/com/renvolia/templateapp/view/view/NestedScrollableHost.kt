/*
 * Wraps one scrollable child inside a ViewPager2 and decides, gesture by gesture, whether the
 * pager may take the touch. On each intercepted event, handleInterceptTouch finds the nearest
 * ViewPager2 ancestor and records the down point. On moves it compares the scaled travel with the
 * touch slop to choose who scrolls. The host itself never intercepts; it only toggles
 * requestDisallowInterceptTouchEvent on its parents.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    //////////////
    // Private //
    ////////////

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    private val Int.isVpHorizontal get() = this == ViewPager2.ORIENTATION_HORIZONTAL

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * The sign is inverted because a positive finger delta means the content moves back. For
     * example, dx 30 checks canScrollHorizontally(-1).
     */
    private fun canScroll(orientation: Int, delta: Float): Boolean {
        return canScrollInOrientation(orientation, -delta.sign.toInt())
    }

    private fun canScrollInOrientation(orientation: Int, direction: Int): Boolean {
        val child = getChild()
        return when (orientation) {
            ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouch(ev: MotionEvent) {
        // With no ViewPager2 ancestor there is nothing to arbitrate, so events pass through
        // untouched.
        val orientation = getParentViewPager()?.orientation ?: return

        // A child that cannot scroll either way, or no child at all, leaves the pager free to
        // handle the gesture.
        if (!canScroll(orientation, -1f) && !canScroll(orientation, 1f)) return

        if (ev.action == MotionEvent.ACTION_DOWN) {
            initialX = ev.x
            initialY = ev.y
            // Parents are blocked from the start so the pager cannot take the gesture before a
            // move has been judged.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - initialX
            val dy = ev.y - initialY

            val isVpHorizontal = orientation.isVpHorizontal
            // assuming ViewPager2 touch-slop is 2x touch-slop of child
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) 0.5f else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else 0.5f

            // Example with a horizontal pager and touchSlop 8: dx 30 and dy 10 give scaledDx 15
            // and scaledDy 10. Since 15 exceeds 8, the gesture counts as parallel and canScroll
            // with dx 30 decides. Below the slop nothing changes, and the block set on down stays.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        // Walks up the parents until a ViewPager2 is found or the chain reaches a parent that is
        // not a View.
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleInterceptTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
