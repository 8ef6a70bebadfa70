package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Custom Check Box
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
class AIMCheckBox(context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs)
