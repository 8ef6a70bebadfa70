/*
 * SwitchCompat subclass that only forwards its context and XML attributes to the base constructor.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class AIMSwitch @JvmOverloads constructor(context: Context, attributes: AttributeSet) :
    SwitchCompat(context, attributes)
