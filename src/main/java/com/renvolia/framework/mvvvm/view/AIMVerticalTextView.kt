/*
 * Draws its text rotated a quarter turn counter-clockwise. onMeasure swaps the normal measured
 * size and keeps it in translateX and translateY. onDraw then shifts the canvas by that size,
 * rotates it by -90 degrees and draws the flattened text string itself.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AIMVerticalTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private var translateX: Int = 0
    private var translateY: Int = 0
    private val textBounds = Rect()

    private fun plainText(): String {
        return super.getText().toString()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(translateX.toFloat(), translateY.toFloat())
        canvas.rotate(-90f)
        val textPaint = getPaint()
        textPaint.color = textColors.defaultColor
        val textToDraw = plainText()
        textPaint.getTextBounds(textToDraw, 0, textToDraw.length, textBounds)

        // With a width of 100 and text bounds 20 high, the baseline is at (20 - 100) / 2 = -40,
        // which roughly centres the line across the width.
        canvas.drawText(textToDraw,
                compoundPaddingLeft.toFloat(),
                (textBounds.height() - translateX) / 2f,
                textPaint)
        canvas.restore()
    }

    // Swaps the measured width and height so the text can be drawn rotated
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        translateY = measuredWidth
        translateX = measuredHeight
        setMeasuredDimension(translateX, translateY)
    }

}
