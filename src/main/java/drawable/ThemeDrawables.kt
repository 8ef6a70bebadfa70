/*
 * Loads the drawable that a theme attribute points to, following references until it reaches the
 * final resource id.
 */
package drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes

fun Context.resolveThemeDrawable(@AttrRes attrResId: Int): Drawable {
	val typedValue = TypedValue()
	this.theme.resolveAttribute(attrResId, typedValue, true)
	return this.resources.getDrawable(typedValue.resourceId, this.theme)
}
