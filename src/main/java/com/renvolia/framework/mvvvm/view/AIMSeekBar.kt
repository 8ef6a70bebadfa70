package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar and the [SeekListener] interface for its callbacks
 */

class AIMSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    AppCompatSeekBar(context, attrs) {

    /**
     * Only the integer progress is passed, with no flag telling user drags from programmatic
     * changes.
     */
    interface SeekListener {
        fun onStartTrackingTouch()
        fun onProgressChanged(progress: Int)
    }

    /**
     * Reports every progress change, the user's or not, to [listener]; null stops the reports.
     */
    fun setOnProgressChangeListener(listener: ((Int) -> Unit)?) {
        setOnSeekBarChangeListener(listener?.let {
            object : OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = it(progress)

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            }
        })
    }
}
