/*
 * Rendering view kinds; AUTO_SELECT picks SURFACE_VIEW or TEXTURE_VIEW at runtime.
 */
package com.ad.core.video

enum class SurfaceType(val rawValue: Int) {
    AUTO_SELECT(-1),
    NONE(0),
    SURFACE_VIEW(1),
    TEXTURE_VIEW(2);

    companion object
}
