/*
 * ProgressBar subclass that passes context and XML attributes straight through, adding nothing.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class AIMProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ProgressBar(context, attrs)
