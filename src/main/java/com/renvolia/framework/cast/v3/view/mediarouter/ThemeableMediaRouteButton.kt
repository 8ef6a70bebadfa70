/*
 * A Cast route button whose indicator icon is tinted with a themeable colour and drawn centred in
 * the padded area. The constructor reads the colour, drawable and minimum sizes from styled
 * attributes. setRemoteIndicatorDrawable tints the drawable and registers it. The drawing,
 * measuring, state and visibility overrides act on that stored drawable, and drawing falls back to
 * the parent when there is none.
 */
package com.renvolia.framework.cast.v3.view.mediarouter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import cast.MediaRouteButtonAttrs
import cast.MediaRouteButtonDefaults

class ThemeableMediaRouteButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = MediaRouteButtonDefaults.defaultStyleAttr
) : MediaRouteButton(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        MediaRouteButtonDefaults.defaultStyleAttr
    )

    private var indicatorDrawable: Drawable? = null
    var mColor: Int
    var mMinWidth: Int
    var mMinHeight: Int

    init {
        val a =
            context.obtainStyledAttributes(
                attrs,
                MediaRouteButtonAttrs.attrs,
                defStyleAttr,
                0
            )
        // The colour must be read before setRemoteIndicatorDrawable, which tints the drawable with
        // mColor.
        mColor = a.getColor(MediaRouteButtonAttrs.colorIndex, 0)
        setRemoteIndicatorDrawable(a.getDrawable(MediaRouteButtonAttrs.indicatorDrawableIndex))
        mMinWidth = a.getDimensionPixelSize(MediaRouteButtonAttrs.minWidthIndex, 0)
        mMinHeight = a.getDimensionPixelSize(MediaRouteButtonAttrs.minHeightIndex, 0)
        // Recycling releases the TypedArray, so no attribute may be read after this.
        a.recycle()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (indicatorDrawable != null) {
            val myDrawableState = drawableState
            val drawable: Drawable? = indicatorDrawable
            // Copies the view's state (pressed, focused and so on) to the indicator so state-list
            // drawables switch image, then redraws.
            drawable?.state = myDrawableState
            invalidate()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun jumpDrawablesToCurrentState() {
        // Replaces the parent's implementation and only skips running state animations on the
        // background and the indicator.
        background?.jumpToCurrentState()
        indicatorDrawable?.jumpToCurrentState()
    }

    override fun onDraw(canvas: Canvas) {
        if (indicatorDrawable != null) {
            val pl = paddingLeft
            val pr = width - paddingRight
            val pt = paddingTop
            val pb = height - paddingBottom
            val iw = indicatorDrawable?.intrinsicWidth ?: 0
            val ih = indicatorDrawable?.intrinsicHeight ?: 0
            // Centre the indicator inside the padded area
            val left = pl + (pr - pl - iw) / 2
            val top = pt + (pb - pt - ih) / 2
            indicatorDrawable?.setBounds(left, top, left + iw, top + ih)
            indicatorDrawable?.draw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // The minimum is the larger of the styled minimum and the icon's intrinsic size, and
        // padding is added below.
        val minWidth = Math.max(
            mMinWidth,
            if (indicatorDrawable == null) 0 else indicatorDrawable?.intrinsicWidth ?: 0
        )
        val minHeight = Math.max(
            mMinHeight,
            if (indicatorDrawable == null) 0 else indicatorDrawable?.intrinsicHeight ?: 0
        )
        width = when (widthMode) {
            MeasureSpec.UNSPECIFIED -> minWidth + paddingLeft + paddingRight
            // Example: mMinWidth 48, an icon of 24 and padding of 8 on each side want 64. An
            // AT_MOST limit of 50 yields 50, and EXACTLY keeps the given size.
            MeasureSpec.AT_MOST -> Math.min(
                width,
                minWidth + paddingLeft + paddingRight
            )
            MeasureSpec.EXACTLY -> width
            else -> minWidth + paddingLeft + paddingRight
        }
        height = when (heightMode) {
            MeasureSpec.UNSPECIFIED -> minHeight + paddingTop + paddingBottom
            MeasureSpec.AT_MOST -> Math.min(
                height,
                minHeight + paddingTop + paddingBottom
            )
            MeasureSpec.EXACTLY -> height
            else -> minHeight + paddingTop + paddingBottom
        }
        setMeasuredDimension(width, height)
    }

    fun setIconColor(iconColor: Int) {
        mColor = iconColor
        // Re-applying the current drawable recreates its colour filter with the new colour.
        setRemoteIndicatorDrawable(indicatorDrawable)
    }

    override fun setRemoteIndicatorDrawable(drawable: Drawable?) {
        // The old drawable is detached and its scheduled animation callbacks are dropped, so it no
        // longer invalidates this view.
        if (indicatorDrawable != null) {
            indicatorDrawable?.callback = null
            indicatorDrawable?.let { unscheduleDrawable(it) }
        }
        indicatorDrawable = drawable
        if (drawable != null) {
            // BlendModeColorFilter needs API 29. Older versions use the PorterDuff overload with
            // the same SRC_ATOP mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.colorFilter = BlendModeColorFilter(mColor, BlendMode.SRC_ATOP)
            } else {
                drawable.setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP)
            }
            // The callback lets the drawable invalidate and schedule on this view, and
            // verifyDrawable must accept it for that to work.
            drawable.callback = this
            drawable.state = drawableState
            drawable.setVisible(visibility == View.VISIBLE, false)
        }
        super.setRemoteIndicatorDrawable(indicatorDrawable)
    }

    override fun setVisibility(newVisibility: Int) {
        super.setVisibility(newVisibility)
        // Keeps the indicator's visibility in step with the view without restarting its animation.
        indicatorDrawable?.setVisible(visibility == View.VISIBLE, false)
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Accepts the indicator as well as the parent's drawables, so its invalidations and
        // scheduled frames are honoured.
        return super.verifyDrawable(who) || who == indicatorDrawable
    }

}
