package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Custom progress panel
 *
 * Layer that moves from left to right like a progress bar
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
public class AIMHorizontalProgressPanel(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    var rightRectangleBound: Float = 0f

    init {
        // Without a background a layout skips draw, where the clip is set.
        setWillNotDraw(false)
    }

    var progress: Int = 0
        set(value) {
            // Skips layout and redraw when the value is unchanged.
            if (field == value) return
            field = value

            requestLayout()
            invalidate()
        }

    override fun draw(canvas: Canvas) {
        val clipBounds = canvas.clipBounds
        // Progress is a percent of the width. For example, width 400 and progress 25 clip at 100
        // px, so only the left quarter of the children is drawn.
        rightRectangleBound = this.measuredWidth / 100f * progress
        canvas.clipRect(
            clipBounds.left.toFloat(),
            clipBounds.top.toFloat(),
            rightRectangleBound,
            clipBounds.bottom.toFloat()
        )
        super.draw(canvas)
    }
}
