/*
 * Spinner that adds only an empty init hook, run during construction, and declares SpinnerListener
 * for item-selected and nothing-selected callbacks.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner and the [SpinnerListener] interface for its callbacks
 */

class AIMSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    AppCompatSpinner(context, attrs) {

    init {
        init()
    }

    fun init() {
    }

    interface SpinnerListener {
        fun onItemSelected(position: Int, id: Long)
        fun onNothingSelected()
    }
}
