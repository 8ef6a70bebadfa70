/*
 * A WebView acting as a nested-scrolling child: each move first offers its vertical delta to the
 * parent, then, while a drag is active, hands the rest to the parent as unconsumed scroll. The
 * nested-scrolling overrides delegate to a NestedScrollingChildHelper created in init.
 * updateScrollState decides whether moves also reach the web view's own handler and whether
 * leftover delta is passed on; until it is called with true, moves never scroll the page itself.
 */
package app.binding.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.renvolia.framework.mvvvm.view.AIMWebView
import kotlin.math.abs

open class NestedScrollingWebView(context: Context, attrs: AttributeSet?) :
        AIMWebView(context, attrs), NestedScrollingChild {

    /**
     * Set only by updateScrollState; while false, ACTION_MOVE skips super.onTouchEvent.
     */
    private var isInterceptWebTouch = false
    /**
     * Reused on every move; the helper writes the parent's pre-scroll consumption here, index 1
     * being vertical.
     */
    private val consumedOffset = IntArray(2)
    /**
     * Reused window offset from the helper, subtracted from lastTouchY so the anchor follows the
     * view when the parent moves it.
     */
    private val scrollOffset = IntArray(2)
    /**
     * Null until init runs, so each delegate returns false or does nothing if called earlier.
     */
    private var parentHelper: NestedScrollingChildHelper? = null
    private var lastTouchY: Int = 0
    private var touchSlop = 0
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and cleared on up or cancel in onTouchEvent;
     * leftover delta goes to the parent only while it is true.
     */
    private var isDragging : Boolean = false
    private var nestedScrollState = 0

    companion object {
        /**
         * Only SCROLL_STATE_DOWN changes behaviour; the other two states pass the leftover delta
         * on unchanged.
         */
        private const val SCROLL_STATE_UP = 1
        private const val SCROLL_STATE_DOWN = 2
        private const val SCROLL_STATE_UNKNOWN = 0
    }

    init {
        initNestedHelper()
    }

    private fun initNestedHelper() {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        parentHelper = NestedScrollingChildHelper(this)
        // Goes through the overridden setter, so the helper must already exist.
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean
        = parentHelper?.dispatchNestedFling(velocityX, velocityY, consumed) ?: false

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean
        = parentHelper?.dispatchNestedPreFling(velocityX, velocityY) ?: false

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean
        = parentHelper?.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow) ?: false

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean
        = parentHelper?.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
        ?: false

    override fun hasNestedScrollingParent(): Boolean
        = parentHelper?.hasNestedScrollingParent() ?: false

    override fun isNestedScrollingEnabled(): Boolean
        = parentHelper?.isNestedScrollingEnabled ?: false

    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = motionEvent.y.toInt()
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                isDragging = true
            }
            MotionEvent.ACTION_MOVE -> {
                val y = motionEvent.y.toInt()
                val dy = y - lastTouchY
                if (abs(dy) > touchSlop) lastTouchY = y;
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> stopNestedScroll()
        }

        return super.onInterceptTouchEvent(motionEvent)
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {

        val action = motionEvent.actionMasked

        //Current vertical position
        val currY = motionEvent.y.toInt()
        var isSuper = true

        when (action) {

            MotionEvent.ACTION_DOWN -> {
                lastTouchY = motionEvent.y.toInt()
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {

                //The difference Y between the last resting Y and the current Y
                var diffY = lastTouchY - currY

                //Let the parent view consume part of the movement first
                // and subtract what it consumed
                if(dispatchNestedPreScroll(0, diffY, consumedOffset, scrollOffset)){
                    // For example, a 30px upward move with 20px taken by the parent leaves 10.
                    diffY -= consumedOffset[1]
                }

                //If we are in a dragging state, update the resting vertical coordinate
                if (isDragging) {
                    lastTouchY = currY - scrollOffset[1]

                    // The web view reports nothing consumed, so the whole remainder is offered to
                    // the parent as unconsumed.
                    if(dispatchNestedScroll(0, 0, 0,
                                    //in SCROLL_STATE_DOWN no unconsumed delta is passed on to the parent
                                    if (nestedScrollState == SCROLL_STATE_DOWN) 0 else diffY,
                                    scrollOffset)) {

                        //Account for the offset reported by the parent
                        lastTouchY -= scrollOffset[1]
                    }
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isDragging = false
                stopNestedScroll()
            }
        }


        // Non-move events always reach the WebView; moves reach it only when isInterceptWebTouch
        // is set, and otherwise true is returned so the gesture keeps arriving here.
        if (action == MotionEvent.ACTION_MOVE) {
            if (isInterceptWebTouch) isSuper = super.onTouchEvent(motionEvent)
        } else isSuper = super.onTouchEvent(motionEvent)

        return isSuper
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        parentHelper?.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int): Boolean
        = parentHelper?.startNestedScroll(axes) ?: false

    override fun stopNestedScroll() {
        parentHelper?.stopNestedScroll()
    }

    fun updateScrollState(isScrolling: Boolean, y: Int) {

        isInterceptWebTouch = isScrolling

        val isY0 = scrollY == 0
        val isYpos = y > 0

        // Scrolling at the top with y 5 gives DOWN, and so does scrolling away from the top with y
        // -3. At the top with y -3, or when not scrolling, the result is UP; away from the top
        // with y 4 it is UNKNOWN.
        when {

            //Scrolling with a positive delta at the top,
            // or with a non-positive delta away from the top
            isScrolling && isYpos == isY0 -> nestedScrollState = SCROLL_STATE_DOWN

            //Any other case at the top
            isY0 -> nestedScrollState = SCROLL_STATE_UP

            else -> nestedScrollState = SCROLL_STATE_UNKNOWN
        }
    }
}
