/*
 * Sets the panel's progress, with null meaning 0, and skips the call when the value already equals
 * progressPercent.
 */
@file:JvmName("VerticalProgressPanelKt")

package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMVerticalProgressPanel

fun AIMVerticalProgressPanel.bindProgress(newProgress: Float?) {
    val targetProgress = newProgress ?: 0f
    if (progressPercent != targetProgress) {
        setProgress(targetProgress)
        progressPercent = targetProgress
    }
}
