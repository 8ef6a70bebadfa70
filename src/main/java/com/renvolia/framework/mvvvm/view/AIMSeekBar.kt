package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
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
}
