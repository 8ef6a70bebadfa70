/*
 * An app bar whose scroll behavior tells the nested-scrolling web view below it whether the web
 * view's top has reached the toolbar's bottom edge. On each nested pre-scroll it finds a Toolbar
 * inside the app bar once and caches it. It then compares on-screen positions and reports the
 * result together with the scroll delta. Finally the standard app bar behavior handles the scroll.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.adapter.NestedScrollingWebView
import com.google.android.material.appbar.AppBarLayout

/**
 * Custom App Bar Layout which is aware of a 🕸 view below and detects if it is at is top
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
public class AIMNestedWebViewAppBarLayout(context: Context, attrs: AttributeSet?) : AIMAppBarLayout(context, attrs) {

    /**
     * There is one instance per layout, so the cached toolbar is kept across scrolls.
     */
    private val behavior = Behavior()

    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> {
        return behavior
    }

    open class Behavior : AppBarLayout.Behavior() {
        private var toolbar: Toolbar? = null

        /**
         * Depth-first search that returns the first Toolbar found, or null if the tree holds none.
         */
        private fun findToolbar(parent: ViewGroup): Toolbar? {
            val childCount = parent.childCount
            var toolbar: Toolbar? = null

            var index = 0
            while (index < childCount && toolbar == null) {
                val child = parent.getChildAt(index)

                if (child is Toolbar) {
                    toolbar = child
                } else if (child is ViewGroup) {
                    toolbar = findToolbar(child)
                }

                ++index
            }

            return toolbar
        }

        override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            appBarLayout: AppBarLayout,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
        ) {
            // With no Toolbar the method returns early, so neither the web view nor the default
            // behavior sees this scroll.
            if (toolbar == null) {
                val foundToolbar = findToolbar(appBarLayout)

                foundToolbar ?: return

                toolbar = foundToolbar
            }

            val px = IntArray(2)
            toolbar?.getLocationOnScreen(px)
            // Screen Y of the toolbar's bottom edge; for example, a top of 100 and a height of 56
            // give 156.
            val top = (px[1] + (toolbar?.height ?: 0))
            val scrollPx = IntArray(2)
            target.getLocationOnScreen(scrollPx)

            val px2 = IntArray(2)
            appBarLayout.getLocationOnScreen(px2)

            // The cast throws if the nested scroll target is any other kind of view.
            val webView = target as NestedScrollingWebView

            // Tell the web view whether its top has reached the bottom of the toolbar
            if (scrollPx[1] <= top) {
                webView.updateScrollState(true, dy)

            } else {
                webView.updateScrollState(false, dy)
            }

            super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type)
        }
    }
}
