/*
 * Extension setters that put colors, strokes, tints and gradients onto views, and onto text color
 * for AppCompatTextView. Each one returns with no change when any argument is null. The hex
 * variants convert their strings with toColor and then hand off to the Int versions.
 */
@file:JvmName("ViewExtensionsKt")

package app.binding.text

import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import drawable.tint
import drawable.withRipple
import framework.utils.extensions.toColor

fun View.setBackgroundColorHex(colorHex: String?) {
    if (colorHex == null) return

    setBackgroundColor(colorHex.toColor())
}

/**
 * Builds a new GradientDrawable filled with color and outlined by strokeWidth pixels of
 * strokeColor, and it replaces whatever background the view had.
 */
fun View.setBackgroundWithStroke(color: Int?, strokeColor: Int?, strokeWidth: Int?) {
    if (color == null || strokeColor == null || strokeWidth==null) return

    val shapeDrawable = GradientDrawable()
    shapeDrawable.setColor(color)
    shapeDrawable.setStroke(strokeWidth, strokeColor)
    setBackground(shapeDrawable)
}

fun View.setBackgroundWithStrokeHex(colorHex: String?, strokeHex: String?, strokeWidth: Int?) {
    if (colorHex == null || strokeHex == null || strokeWidth==null) return

    setBackgroundWithStroke(colorHex.toColor(), strokeHex.toColor(), strokeWidth)
}

/**
 * Tints the existing background drawable in place rather than swapping in a new one, so the view's
 * current background shape and content remain.
 */
fun View.setBackgroundTint(color: Int?) {
    if (color == null) return

    this.background.tint(color)
}


fun View.setBackgroundTintHex(colorHex: String?) {
    if (colorHex == null) return

    setBackgroundTint(colorHex.toColor())
}


/**
 * The gradient runs from top to bottom. The shader factory is called again on each resize, so the
 * LinearGradient always spans the drawable's current height. Passing null positions spreads the
 * colors evenly.
 */
fun View.setBackgroundGradient(colors: IntArray?) {
    if (colors == null) return

    val sf = object : ShapeDrawable.ShaderFactory() {
        override fun resize(width: Int, height: Int): Shader {
            return LinearGradient(0f, 0f, 0f, height.toFloat(), colors, null, Shader.TileMode.REPEAT)
        }
    }
    val pd = PaintDrawable()
    pd.shape = RectShape()
    pd.shaderFactory = sf
    background = pd
}

/**
 * Wraps the current background using withRipple. When the view has no background, the safe call
 * gives null and the background stays null.
 */
fun View.setBackgroundTintAlpha(color1Hex: String?, color2Hex: String?, colorFactor: Float?) {
    if (color1Hex == null || color2Hex == null || colorFactor == null) return

    val bg = background?.withRipple(color1Hex.toColor(), color2Hex.toColor(), colorFactor)
    background = bg
}

fun AppCompatTextView.setTextColorHex(colorHex: String?) {
    if (colorHex == null) return
    setTextColor(colorHex.toColor())
}
