/*
 * Looks up Typefaces by name and returns null for names not stored.
 */
package ui.font

import android.graphics.Typeface
import java.util.HashMap

object FontCache {
    private val fonts = HashMap<String, Typeface>()

    fun getFont(fontName: String): Typeface? {
        return fonts[fontName]
    }
}
