/*
 * Helpers that change how a Drawable is drawn: alpha scaling, color tinting through a PorterDuff
 * SRC_ATOP filter, per-state tinting in a StateListDrawable, drawing into a Bitmap and wrapping in
 * a RippleDrawable. The extension functions only forward to the top-level functions.
 * createTintedStateList builds its children from the source drawable's constant state and then
 * tints each one with applyTintFilter.
 */
package drawable

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.SparseArray
import androidx.annotation.ColorInt

fun Drawable.applyAlpha(floatAlpha: Float) {
	applyDrawableAlpha(this, floatAlpha)
}

/**
 * Maps a 0..1 fraction to the 0..255 alpha range by truncation, so 0.5 gives 127. Any negative
 * value makes the drawable fully opaque.
 */
fun applyDrawableAlpha(drawable: Drawable, floatAlpha: Float) {
	if (floatAlpha >= 0) {
		drawable.alpha = (floatAlpha * 0xFF).toInt()
	} else {
		drawable.alpha = 0xFF
	}
}

fun Drawable.tint(@ColorInt tintColor: Int) = applyTintFilter(tintColor, this)

fun Drawable.tintStates(@ColorInt tintColor: Int, states: SparseArray<Int>) = createTintedStateList(tintColor, states, this)

@Suppress("DEPRECATION")
fun applyTintFilter(tintColor: Int, drawable: Drawable?): Drawable? {
	if (drawable == null) {
		return null
	}
	// mutate() keeps the filter from reaching other drawables that share this one's constant
	// state. SRC_ATOP replaces the color but keeps the drawable's own alpha.
	drawable.mutate().colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
	return drawable
}

fun createTintedStateList(tintColor: Int, imageColorStates: SparseArray<Int>, resource: Drawable): Drawable {
	// One child per entry of imageColorStates plus a default state; each child is tinted with its
	// own color, and the last child is tinted with tintColor.

	val sld = StateListDrawable()

	val size = imageColorStates.size()
	var i = 0
	while (i < size) {
		val stateId = imageColorStates.keyAt(i)
		val stateArray = intArrayOf(stateId)
		// Each child is a fresh mutated copy, so tinting one child does not change the others or
		// the source.
		sld.addState(stateArray, resource.constantState?.newDrawable()?.mutate())
		i++
	}
	sld.addState(intArrayOf(), resource.constantState?.newDrawable()?.mutate())

	val dc = sld.constantState as DrawableContainer.DrawableContainerState
	val drs = dc.children
	if (drs.isEmpty()) {
		return sld
	}

	// Child i lines up with entry i. With two entries, children 0 and 1 take those entries'
	// colors, and child 2, the default, is left for tintColor.
	i = 0
	while (i < dc.childCount) {
		val d = drs[i] as BitmapDrawable
		if (i < imageColorStates.size()) {
			val colorTint = imageColorStates.get(imageColorStates.keyAt(i))
			applyTintFilter(colorTint, d)
		}
		i++
	}

	val base = drs[dc.childCount - 1] as BitmapDrawable
	applyTintFilter(tintColor, base)

	return sld
}

fun toBitmap(drawable: Drawable): Bitmap? {
	var bp: Bitmap? = null
	if (drawable is BitmapDrawable) {
		bp = drawable.bitmap
	} else {
		try {
			val bitmap: Bitmap
			if (drawable is ColorDrawable) {
				// A ColorDrawable has no intrinsic size, so a small fixed bitmap is used for it.
				bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
			} else {
				// createBitmap throws for a zero or negative intrinsic size, and the catch then
				// leaves the result null.
				bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
			}
			val canvas = Canvas(bitmap)
			drawable.setBounds(0, 0, canvas.width, canvas.height)
			drawable.draw(canvas)
			bp = bitmap
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
	return bp
}

fun createColorStateList(tintColor: Int, rippleColor: Int): ColorStateList {
	val states = arrayOf(intArrayOf())
	val colors = intArrayOf(rippleColor)
	return ColorStateList(states, colors)
}

fun createRippleDrawable(normalDrawable: Drawable, tintColor: Int, rippleColor: Int, alphaMultiplier: Float): Drawable {

	// When tintColor is 0, a white mask bounds the ripple. Otherwise the mask is null and the
	// ripple is masked against normalDrawable.
	val s = RippleDrawable(createColorStateList(tintColor, rippleColor),
			normalDrawable, if (tintColor == 0) ColorDrawable(Color.WHITE) else null)
	// For example, an alphaMultiplier of 0.2 gives 0.2 * 3 * 255 = 153.
	val alpha = (alphaMultiplier * 3 * 0xFF).toInt()
	s.alpha = alpha
	return s
}

fun Drawable.withRipple(tintColor: Int, rippleColor: Int, alphaMultiplier: Float) = createRippleDrawable(this, tintColor, rippleColor, alphaMultiplier)

fun Drawable.asBitmap() = toBitmap(this)
