/*
 * Exposes current theme values that are read again from AppCore and LanguagesFeedRepo on every
 * access, with raw colours wrapped in ColorValue and ColorName.
 */
package app.model.text

import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo

object AppThemeProvider {
    val strings: Languages.Language.Strings? get() = LanguagesFeedRepo.strings

    val accentColor: ColorValue
        get() = ColorValue(AppCore.heroIconsColorValue)

    /**
     * A missing primary colour becomes an empty name, not null.
     */
    val textColor: ColorName
        get() = ColorName(AppCore.primaryColor ?: "")

    val style get() = AppCore.style
}
