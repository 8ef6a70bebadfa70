/*
 * Sets a media route button's icon color from a color string, and leaves it unchanged when the
 * string is null.
 */
package app.ui.mediaroute

import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton
import framework.utils.extensions.toColor

fun ThemeableMediaRouteButton.applyIconColor(colorString: String?) {
    if (colorString != null) {
        setIconColor(colorString.toColor())
    }
}
