/*
 * Builds a record button view from a layout that holds a progress-circle image and an image
 * button. Touches on the button go to RecordButtonTouchListener, which reads the start and stop
 * listeners stored here through the companion getters. The icon, border, fill and progress setters
 * build or forward values and post them to the progress circle, so each change runs later on the
 * UI thread.
 */
package com.renvolia.framework.record.microphone.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import record.OnRecordStartListener
import record.OnRecordStopListener
import app.recorder.R
import com.renvolia.framework.mvvvm.view.AIMImageButton
import com.renvolia.framework.mvvvm.view.AIMProgressCircleImageView
import drawable.tint

class AIMRecordButton(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {

    var prgCircleViewRecord: AIMProgressCircleImageView? = null
    var btnRecord: AIMImageButton? = null
    /**
     * This is declared above the init block, so it is already set when initViews attaches it. If
     * the init block is moved above this line, a null listener is attached.
     */
    private val touchListener = RecordButtonTouchListener(this)

    private var onStartListener: OnRecordStartListener? = null
    private var onStopListener: OnRecordStopListener? = null

    private fun initViews() {
        inflate(context, R.layout.aim_record_button, this)
        prgCircleViewRecord = findViewById(R.id.prgCircleViewRecord)
        btnRecord = findViewById(R.id.btnRecord)

        btnRecord?.setOnTouchListener(touchListener)
    }

    fun setProgressIcon(@DrawableRes iconRes: Int,
                        @ColorInt iconTintColor: Int? = null,
                        @ColorInt backgroundTintColor: Int? = null) {
        // Layers are stacked with the optional solid background color first and the icon on top.
        // For example, both colors give two layers and no colors give one untinted icon. If
        // getDrawable returns null, nothing happens.
        ContextCompat.getDrawable(context, iconRes)?.let {
            val layers = mutableListOf<Drawable>()

            backgroundTintColor?.let {
                layers.add(ColorDrawable(it))
            }

            if (iconTintColor != null) {
                // If tint returns null, the icon layer is left out, so only the background, or an
                // empty LayerDrawable, remains.
                it.tint(iconTintColor)?.let { tintedDrawable ->
                    layers.add(tintedDrawable)
                }
            } else {
                layers.add(it)
            }

            val recordButtonDrawable = LayerDrawable(layers.toTypedArray())

            post {
                prgCircleViewRecord?.setFinalImage(recordButtonDrawable, backgroundTintColor)
            }
        }
    }

    /**
     * Builds the same layers as setProgressIcon, but the result goes to setInitialImage instead of
     * setFinalImage.
     */
    fun setButtonIcon(@DrawableRes iconRes: Int,
                      @ColorInt iconTintColor: Int? = null,
                      @ColorInt backgroundTintColor: Int? = null) {
        ContextCompat.getDrawable(context, iconRes)?.let {
            val layers = mutableListOf<Drawable>()

            backgroundTintColor?.let {
                layers.add(ColorDrawable(it))
            }

            if (iconTintColor != null) {
                it.tint(iconTintColor)?.let { tintedDrawable ->
                    layers.add(tintedDrawable)
                }
            } else {
                layers.add(it)
            }

            val recordButtonDrawable = LayerDrawable(layers.toTypedArray())

            post {
                prgCircleViewRecord?.setInitialImage(recordButtonDrawable, backgroundTintColor)
            }
        }
    }

    fun setBoarderColor(@ColorInt color: Int) {
        post {
            prgCircleViewRecord?.setBorderColor(color)
        }
    }

    fun setOnStartListener(listener: OnRecordStartListener) {
        onStartListener = listener
    }

    fun setOnStopListener(listener: OnRecordStopListener) {
        onStopListener = listener
    }

    /**
     * The value is passed unchanged as the circle's progress, and no range is enforced here.
     */
    fun setProgress(seconds: Float) {
        post {
            prgCircleViewRecord?.progress = seconds
        }
    }

    fun setProgressFillColor(@ColorInt color: Int) {
        post {
            prgCircleViewRecord?.setProgressFillColor(color)
        }
    }

    init {
        initViews()
    }

    /**
     * These getters let the internal touch listener read the private listener fields at touch
     * time, so listeners set after construction are still picked up.
     */
    companion object {
        fun getOnStartListener(target: AIMRecordButton) = target.onStartListener

        fun getOnStopListener(target: AIMRecordButton) = target.onStopListener
    }
}
