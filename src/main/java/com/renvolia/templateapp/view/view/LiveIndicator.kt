/*
 * Shows a looping frame animation in an image taken from the indicator layout, with calls to
 * start, stop and tint it. Construction inflates the layout and sets the animated drawable, so the
 * public methods can run any time after creation.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.binding.adapter.setDrawableTint
import com.renvolia.framework.mvvvm.view.AIMImageView

class LiveIndicator(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    //////////////
    // Private //
    ////////////

    private var imageView: AIMImageView? = null

    init {
        initView()
    }

    private fun initView() {
        inflate(context, LayoutIds.viewLiveIndicator, this)
        imageView = findViewById(ViewIds.liveIndicatorImage)

        imageView?.setImageResource(DrawableResources.liveIndicatorAnimation)
    }

    ///////////
    // Public /
    /////////

    fun startAnimation() {
        // A null image or drawable makes this a no-op, while a drawable of another type makes the
        // cast throw.
        val frameAnimation = imageView?.drawable as AnimationDrawable?
        frameAnimation?.apply {
            // Turning off one-shot keeps the animation looping until stopAnimation runs.
            this.isOneShot = false
            this.start()
        }
    }

    fun stopAnimation() {
        val frameAnimation = imageView?.drawable as AnimationDrawable?
        frameAnimation?.stop()
    }

    fun setAnimationColor(@ColorRes color: Int){
        // The argument is a colour resource id, which is resolved to a colour value before
        // tinting.
        imageView?.let { it.setDrawableTint(ContextCompat.getColor(context, color)) }
    }
}
