/*
 * Tab layout that, when the fit-tabs attribute is set, chooses once after layout between fixed
 * full-width tabs and scrolling tabs. It compares the parent's measured width with the total
 * measured width of its own children.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import app.binding.text.AttrIds
import com.google.android.material.tabs.TabLayout

/**
 * Tab layout which aligns tabs to an appropriate mode of scrolling/fixed depending upon whether
 * the tabs fit within the width of the parent
 */

class AIMTabLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet) : TabLayout(context, attributes) {

    init {
        context.obtainStyledAttributes(attributes, AttrIds.tabLayout, 0, 0).run {
            applyAttributes(this)
            recycle()
        }
    }

    private fun applyAttributes(array: TypedArray) {
        if (array.getBoolean(AttrIds.tabLayoutFitTabs, false)) {
            fitTabs()
        }
    }

    fun fitTabs() {
        // The tabs stay scrollable unless the posted check finds that they fit.
        tabMode = MODE_SCROLLABLE
        post {
            parent?.let {
                if (it is ViewGroup) {
                    var clientWidth = 0
                    this.children.forEach { view -> clientWidth += view.measuredWidth }
                    // A 360 px parent with children totalling 300 px switches to fixed,
                    // fill-gravity tabs at match_parent width; at 400 px they stay scrollable. A
                    // parent that is not a ViewGroup leaves them scrollable.
                    if (it.measuredWidth >= clientWidth) {
                        with(layoutParams) {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            this@AIMTabLayout.layoutParams = this
                        }
                        tabMode = MODE_FIXED
                        tabGravity = GRAVITY_FILL
                    } else {
                        tabMode = MODE_SCROLLABLE
                    }
                }
            }
        }
    }
}
