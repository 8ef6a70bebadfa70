package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * Custom App Bar Layout with setup
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
open class AIMAppBarLayout(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

    /**
     * Runs during construction, so setup must not rely on state set later by a subclass.
     */
    init {
        setup()
    }

    /**
     * Called from init
     * Sets up the view
     *
     */
    fun setup() {

    }
}
