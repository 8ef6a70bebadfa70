package app.cast3

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.styles.Styles

/**
 * The remote indicator for the toolbars' media route buttons: the media router's icon for light
 * themes when the app's style is LIGHT, and its icon for dark themes otherwise.
 */
object CastDrawables {

    fun getDrawableForContext(context: Context): Drawable? =
        ContextCompat.getDrawable(
            context,
            if (AppCore.style.type == Styles.StyleType.LIGHT) {
                androidx.mediarouter.R.drawable.mr_button_light
            } else {
                androidx.mediarouter.R.drawable.mr_button_dark
            },
        )
}
