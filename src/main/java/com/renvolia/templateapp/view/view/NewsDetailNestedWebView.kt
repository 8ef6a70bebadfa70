/*
 * A nested-scrolling WebView for news details. It renders on a hardware layer, hides both
 * scrollbars, and swallows long presses without haptic feedback.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.binding.adapter.NestedScrollingWebView

class NewsDetailNestedWebView(context: Context, attrs: AttributeSet?) : NestedScrollingWebView(context, attrs) {

    init {
        setupWebView()
    }

    private fun setupWebView() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        isVerticalScrollBarEnabled = false;
        isHorizontalScrollBarEnabled = false

        isLongClickable = false
        setOnLongClickListener { v -> consumeLongClick(v)  }
        isHapticFeedbackEnabled = false
    }

    /** Consumes every long click */
    private fun consumeLongClick(v: View): Boolean {
        // Returning true marks the long press as handled, so the WebView's default long-press
        // handling does not run.
        return true
    }

}
