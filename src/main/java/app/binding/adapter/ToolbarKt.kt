/*
 * Binding adapters for a toolbar: a rounded title start margin, a title color parsed from a
 * string, and a navigation icon with an optional tint. A navigation click calls the listener's
 * onRetry. bindNavigationFromColor parses the color and delegates to bindNavigation, which also
 * hands the listener a Disposer that clears the click handler.
 */
@file:JvmName("ToolbarKt")

package app.binding.adapter

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import player.events.Disposer
import com.renvolia.framework.mvvvm.view.AIMToolbar
import framework.utils.extensions.toColor
import drawable.tint
import kotlin.math.roundToInt
import app.binding.text.R

/**
 * Rounds the float to the nearest Int, so 12.5 becomes 13; a null margin leaves the current one
 * unchanged.
 */
fun AIMToolbar.bindTitleMarginStart(marginStart: Float?) =
        marginStart?.let { setTitleMarginStart(marginStart.roundToInt()) } ?: Unit

fun AIMToolbar.bindTitleTextColor(color: String?) = color?.let {
    setTitleTextColor(it.toColor())
} ?: Unit

fun AIMToolbar.bindNavigation(
        icon: Drawable?,
        iconTint: Int?,
        enabled: Boolean?,
        listener: RetryListener?
) {
    setNavigationOnClickListener { onNavigationClick(listener, it) }

    // A null enabled counts as enabled; only false removes the icon.
    if (enabled != false) {
        // Without an icon, the theme's navigationIcon attribute supplies the resource id.
        if (icon == null) {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(androidx.appcompat.R.attr.navigationIcon, typedValue, true)
            setNavigationIcon(typedValue.resourceId)
        } else {
            setNavigationIcon(icon)
        }

        if (iconTint != null) {
            navigationIcon?.let { icon ->
                icon.tint(iconTint)
            }
        }
    } else {
        setNavigationIcon(null)
    }

    // The listener can later dispose the Disposer to detach the click handler set above.
    listener?.onEvent(object : Disposer {
        override fun dispose() = setNavigationOnClickListener(null)
    })
}

fun AIMToolbar.bindNavigationFromColor(
        icon: Drawable?,
        color: String?,
        enabled: Boolean?,
        listener: RetryListener?
) {
    bindNavigation(
            icon,
            color?.toColor(),
            enabled,
            listener
    )
}

private fun onNavigationClick(listener: RetryListener?, v: View) {
    listener?.onRetry()
}
