package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Custom Image Button
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
public open class AIMImageButton(context: Context, attrs: AttributeSet) : AppCompatImageButton(context, attrs)
