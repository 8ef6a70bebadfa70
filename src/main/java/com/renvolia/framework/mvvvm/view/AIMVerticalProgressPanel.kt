/*
 * Layout that clips its background and children to a band rising from its bottom edge, sized as a
 * percent of its measured height.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout

class AIMVerticalProgressPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * This is a public field, and writing it directly skips the redraw that setProgress requests.
     */
    @JvmField
    var progressPercent: Float = 0f
    private var fillHeight: Float = 0f

    init {
        // Without a background a layout skips draw, where the clip is set.
        setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        val bounds = canvas.clipBounds
        // A measured height of 400 with progressPercent 25 gives a 100 px band at the bottom.
        fillHeight = measuredHeight / 100f * progressPercent
        canvas.clipRect(bounds.left.toFloat(), bounds.bottom.toFloat() - fillHeight, bounds.right.toFloat(), bounds.bottom.toFloat())
        super.draw(canvas)
    }

    fun setProgress(progress: Float) {
        if (progress == progressPercent) return
        this.progressPercent = progress
        requestLayout()
        invalidate()
    }

}
