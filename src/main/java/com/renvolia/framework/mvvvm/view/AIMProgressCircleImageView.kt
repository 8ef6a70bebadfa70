/*
 * Circular image that fills from the bottom up as progress goes from 0 to 100. Both image setters
 * centre a drawable on a view-sized bitmap, optionally over a solid colour, and the final image
 * becomes a shader on imagePaint. onDraw draws the border, a track arc and a fill arc split at the
 * fill level, the final image in the filled band, then the inner border.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import widget.CircleImageView
import drawable.asBitmap
import kotlin.math.PI
import kotlin.math.acos

class AIMProgressCircleImageView(context: Context, set: AttributeSet?) : CircleImageView(context, set) {

    private val arcBounds = RectF()
    private val imagePaint = Paint()
    private val clipRect = Rect()

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * onDraw turns the canvas 180 degrees before drawing with imagePaint, so pre-rotating this
     * bitmap cancels that turn and the image shows upright.
     */
    private fun rotate180(bitmap: Bitmap): Bitmap {
        val matrix = android.graphics.Matrix()
        matrix.postRotate(180f)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun createCircleBitmap(bitmap: Bitmap, colour: Int, hasColour: Boolean): Bitmap {
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Sizes come from the view, so it must be laid out first; Bitmap.createBitmap throws for a
        // zero width or height.
        val finalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        if (bitmap.isRecycled) return finalBitmap
        val centreX = width / 2
        val centreY = height / 2
        val targetBitmap = Bitmap.createBitmap(width, height, bitmap.config)
        targetBitmap.apply {
            val canvas = Canvas(this)
            canvas.drawColor(Color.TRANSPARENT)
            // In a 200x200 view, a 100x60 bitmap lands at (50, 70); a larger source is cropped
            // evenly on each side.
            canvas.drawBitmap(
                bitmap,
                (centreX - bitmapWidth / 2).toFloat(),
                (centreY - bitmapHeight / 2).toFloat(),
                null
            )
        }

        return if (hasColour) {
            val backgroundCanvas = Canvas(finalBitmap)
            backgroundCanvas.apply {
                drawColor(colour)
            }
            val bitmapToReturn =
                Bitmap.createBitmap(targetBitmap.width, targetBitmap.height, targetBitmap.config)
            val canvas = Canvas(bitmapToReturn)
            val drawMatrix = Matrix()
            // The colour goes down first and the centred image on top, so the colour shows only
            // where the image is transparent.
            canvas.drawBitmap(finalBitmap, drawMatrix, null)
            canvas.drawBitmap(targetBitmap, 0f, 0f, null)
            bitmapToReturn
        } else {
            targetBitmap
        }
    }

    fun setFinalImage(finalImage: Drawable, colour: Int?) {
        finalImage.asBitmap()?.let { bitmap ->
            val finalImageBitmap = createCircleBitmap(bitmap, colour ?: Color.WHITE, colour != null)
            val shader =
                BitmapShader(rotate180(finalImageBitmap), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            imagePaint.apply {
                isAntiAlias = true
                setShader(shader)
            }
            invalidate()
        }
    }

    fun setInitialImage(initialImage: Drawable, colour: Int?) {
        initialImage.asBitmap()?.let {
            val initialImageBitmap = createCircleBitmap(it, colour?: Color.WHITE, colour != null)
            setImageBitmap(initialImageBitmap)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn, not even the border, while the inherited image is null.
        if (image == null) return

        //border
        if (borderWidth != 0) {
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                borderRadius,
                borderPaint
            )
        }

        // Progress
        canvas.getClipBounds(clipRect)
        arcBounds.set(clipRect)

        canvas.save()
        // For a 200x200 view at progress 25, verticalPosition is 50 and radius 100. acos(0.5)
        // gives 60 degrees, so the track sweeps 240 degrees from 150, and the fill covers the
        // remaining 120 degrees around the bottom.
        val progressPercentage = if (progress / 100 == 1f) 1f else progress / 100
        val verticalPosition = height * progressPercentage
        val radius = width / 2f
        val clipStartAngleInDegrees =
            (180 * acos(((radius - verticalPosition) / radius).toDouble()) / PI).toFloat()
        val progressArcSweepAngle = (360 - (2 * clipStartAngleInDegrees))
        canvas.drawArc(
            arcBounds, 90 + clipStartAngleInDegrees, progressArcSweepAngle, false, trackPaint
        )
        canvas.restore()

        // Progress
        canvas.save()
        // On the canvas turned 180 degrees, this arc lands on screen as the bottom wedge that the
        // track arc leaves out.
        canvas.rotate(180f, (width / 2).toFloat(), (height / 2).toFloat())
        canvas.drawArc(
            arcBounds, 270 - clipStartAngleInDegrees, (2 * clipStartAngleInDegrees), false,
            progressFillPaint
        )
        canvas.restore()


        canvas.save()
        canvas.rotate(180f, (width / 2).toFloat(), (height / 2).toFloat())
        // On the turned canvas, the band from 0 to verticalPosition is the screen's bottom band,
        // so the image rises with progress.
        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            verticalPosition, imagePaint
        )
        canvas.restore()

        //inner Border
        if (innerBorderWidth != 0) {
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                innerBorderRadius,
                innerBorderPaint
            )
        }
    }
    private val progressFillPaint: Paint = Paint()
    fun setProgressFillColor(@ColorInt fillColor: Int) {
        progressFillPaint.color = fillColor
        invalidate()
    }

}
