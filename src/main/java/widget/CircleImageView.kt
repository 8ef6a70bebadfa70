package widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import drawable.asBitmap
import kotlin.math.max
import kotlin.math.min

/**
 * Image view that shows its image cut to a circle, inside an outer border and an optional inner
 * border. trackPaint holds the image as a shader, so subclasses can draw parts of it.
 */
open class CircleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    protected val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
    }
    protected val innerBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    protected var borderWidth: Int = (2 * resources.displayMetrics.density).toInt()
        set(value) {
            field = value
            borderPaint.strokeWidth = value.toFloat()
            invalidate()
        }
    protected var innerBorderWidth: Int = 0
        set(value) {
            field = value
            innerBorderPaint.strokeWidth = value.toFloat()
            invalidate()
        }

    /** Radius of the outer border's stroke centre. */
    protected val borderRadius: Float
        get() = (min(width, height) - borderWidth) / 2f

    /** Radius of the inner border's stroke centre, just inside the outer border. */
    protected val innerBorderRadius: Float
        get() = min(width, height) / 2f - borderWidth - innerBorderWidth / 2f

    private var shownDrawable: Drawable? = null
    private var shownWidth = 0
    private var shownHeight = 0
    private var bitmap: Bitmap? = null

    /** The current drawable as a bitmap, or null without one; trackPaint follows it. */
    protected val image: Bitmap?
        get() {
            val current = drawable
            if (current !== shownDrawable || width != shownWidth || height != shownHeight) {
                shownDrawable = current
                shownWidth = width
                shownHeight = height
                bitmap = current?.asBitmap()
                trackPaint.shader = bitmap?.let { createShader(it) }
            }
            return bitmap
        }

    init {
        borderPaint.strokeWidth = borderWidth.toFloat()
    }

    /** Scales the bitmap to cover the view and centres it. */
    private fun createShader(bitmap: Bitmap): Shader {
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        if (bitmap.width > 0 && bitmap.height > 0 && width > 0 && height > 0) {
            val scale = max(width / bitmap.width.toFloat(), height / bitmap.height.toFloat())
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            matrix.postTranslate((width - bitmap.width * scale) / 2f, (height - bitmap.height * scale) / 2f)
            shader.setLocalMatrix(matrix)
        }
        return shader
    }

    fun setBorderColor(@ColorInt color: Int) {
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        image ?: return
        val centreX = width / 2f
        val centreY = height / 2f
        canvas.drawCircle(centreX, centreY, min(width, height) / 2f - borderWidth, trackPaint)
        if (borderWidth != 0) {
            canvas.drawCircle(centreX, centreY, borderRadius, borderPaint)
        }
        if (innerBorderWidth != 0) {
            canvas.drawCircle(centreX, centreY, innerBorderRadius, innerBorderPaint)
        }
    }
}
