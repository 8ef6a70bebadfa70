/*
 * Sets the panel's progress only when it differs from the current value, so an equal value never
 * reaches the setter.
 */
package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel

/**
 * HorizontalProgressPanel
 */
fun AIMHorizontalProgressPanel.setProgressIfChanged(newProgress: Int) {
    if (progress != newProgress) {
        progress = newProgress
    }
}
