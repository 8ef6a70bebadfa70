/*
 * Video scaling modes, whose rawValue is passed to AspectRatioFrameLayout.
 */
package com.ad.core.video

enum class ResizeMode(val rawValue: Int) {
    FIT(0),
    FIXED_WIDTH(1),
    FIXED_HEIGHT(2),
    FILL(3),
    ZOOM(4);

    companion object
}
