/*
 * A drawer layout that stops intercepting touches landing on a bound list while the drawer is
 * open, so the list gets the gesture. bindViews must supply the navigation view and list for this.
 * Until then, and after detach clears them, it behaves as a plain DrawerLayout.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView

class HomeDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    DrawerLayout(context, attrs, defStyleAttr) {

    private var drawerRecyclerView: RecyclerView? = null
    private var navigationView: NavigationView? = null

    private fun clearViews() {
        drawerRecyclerView = null
        navigationView = null
    }

    /**
     * getDrawingRect is in local coordinates, so it is shifted by the view's screen position to
     * match the event's raw coordinates. For example, a 300x500 list at screen (0, 200) covers
     * (0,200)-(300,700), so rawY 650 is inside. Returns false when no list is bound.
     */
    private fun isTouchInsideRecyclerView(event: MotionEvent): Boolean {
        var touchInside = false
        drawerRecyclerView?.let { view ->
            val rect = Rect()
            view.getDrawingRect(rect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            rect.offset(location[0], location[1])
            touchInside = rect.contains(event.rawX.toInt(), event.rawY.toInt())
        }
        return touchInside
    }

    fun bindViews(navigationView: NavigationView, recyclerView: RecyclerView) {
        drawerRecyclerView = recyclerView
        this.navigationView = navigationView
    }

    override fun onDetachedFromWindow() {
        // Releases the held views once the layout is detached from the window.
        super.onDetachedFromWindow()
        clearViews()
    }

    // While the drawer is open, touches on its list are left to the list
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = when {
        isTouchInsideRecyclerView(ev) && (navigationView?.let { isDrawerOpen(it) } ?: false) -> false
        else -> super.onInterceptTouchEvent(ev)
    }
}
