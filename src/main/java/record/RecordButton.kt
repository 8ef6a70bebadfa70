/*
 * Extension functions on AIMRecordButton that turn nullable color values, given as ints or as
 * strings converted by toColor, into calls to its setters. Each setter is skipped when the leading
 * value is null, while the secondary values are passed through even when null.
 */
package record

import com.renvolia.framework.record.microphone.view.AIMRecordButton
import framework.utils.extensions.toColor

fun AIMRecordButton.applyBorderColor(borderColor: String?) {
    borderColor ?: return
    setBoarderColor(borderColor.toColor())
}

fun AIMRecordButton.setRippleColors(
    rippleBackgroundColor: Int?,
    rippleColorPrimary: Int?,
    rippleColorSecondary: Int?
) {
    rippleBackgroundColor ?: return
    setProgressIcon(rippleBackgroundColor, rippleColorPrimary, rippleColorSecondary)
}

fun AIMRecordButton.setTintColors(
    buttonColor: Int?,
    buttonIconColor: Int?,
    buttonIconColorSelected: Int?
) {
    buttonColor ?: return
    setButtonIcon(buttonColor, buttonIconColor, buttonIconColorSelected)
}

/**
 * rippleColor is passed to setTintColors as the button color, so a null rippleColor skips the
 * whole call. The two strings become the icon colors.
 */
fun AIMRecordButton.setColorsFromStrings(
    rippleColor: Int?,
    rippleColorPrimary: String?,
    rippleColorSecondary: String?
) {
    setTintColors(
        rippleColor,
        rippleColorPrimary?.toColor(),
        rippleColorSecondary?.toColor()
    )
}

fun AIMRecordButton.setProgressValue(progress: Float) {
    setProgress(progress)
}

fun AIMRecordButton.applyProgressFillColor(color: String?) {
    color ?: return
    setProgressFillColor(color.toColor())
}
