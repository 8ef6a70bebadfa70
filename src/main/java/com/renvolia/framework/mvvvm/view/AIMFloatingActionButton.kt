package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Custom Floating Action Button with setup
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
public class AIMFloatingActionButton(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs) {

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
