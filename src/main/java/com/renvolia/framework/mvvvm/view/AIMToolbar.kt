/*
 * Toolbar subclass adding an explicit (Context, AttributeSet) constructor that passes a default
 * style of 0.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

class AIMToolbar(context: Context, set: AttributeSet? = null, defStyle: Int = 0) : Toolbar(context, set, defStyle) {

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
}
