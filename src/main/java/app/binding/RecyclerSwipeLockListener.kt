/*
 * Stops a single-axis RecyclerView scroll as soon as a drag begins if the finger moved further
 * across the list's axis than along it. Touch interception records the down point and the running
 * offset but never consumes events, since it always returns false. The scroll-state callback then
 * reads that offset, so both callbacks must reach the same instance.
 */
package app.binding

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class RecyclerSwipeLockListener : RecyclerView.OnScrollListener(),
    RecyclerView.OnItemTouchListener {

    /**
     * With -1, findPointerIndex returns a negative index, so MOVE events are ignored until a
     * pointer goes down.
     */
    private var activePointerId = -1
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE

    private var downX = 0
    private var downY = 0
    private var deltaX = 0
    private var deltaY = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val i = e.actionIndex
                activePointerId = e.getPointerId(i)
                downX = (e.getX(i) + 0.5f).toInt()
                downY = (e.getY(i) + 0.5f).toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = e.findPointerIndex(activePointerId)
                // The offsets stop updating once dragging starts, so they hold the movement that
                // triggered the drag.
                if (pointerIndex >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val x = (e.getX(pointerIndex) + 0.5f).toInt()
                    val y = (e.getY(pointerIndex) + 0.5f).toInt()

                    deltaX = x - downX
                    deltaY = y - downY
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val wasIdle = scrollState == RecyclerView.SCROLL_STATE_IDLE
        val nowDragging = newState == RecyclerView.SCROLL_STATE_DRAGGING
        scrollState = newState
        // Only the idle-to-dragging transition is checked. Settling or a drag that follows a fling
        // passes untouched.
        if (!wasIdle || !nowDragging) return

        val lm = recyclerView.layoutManager ?: return
        val canH = lm.canScrollHorizontally()
        val canV = lm.canScrollVertically()
        if (canH == canV) return

        // For example, a horizontal list with deltaX 5 and deltaY 20 gives true and the scroll is
        // stopped, while deltaX 20 and deltaY 5 lets it continue.
        val isHorizontalScroll = (canH && kotlin.math.abs(deltaY) > kotlin.math.abs(deltaX)) ||
                (canV && kotlin.math.abs(deltaX) > kotlin.math.abs(deltaY))
        if (isHorizontalScroll) recyclerView.stopScroll()
    }
}
