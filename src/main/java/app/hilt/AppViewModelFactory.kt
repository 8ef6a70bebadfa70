package app.hilt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.factories.PlayerLocator
import app.model.player.ControllablePlayer
import app.model.player.PlaybackController
import app.model.text.ColorName
import app.model.text.ColorValue
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import download.DownloadManagerApi
import java.lang.reflect.Modifier

/**
 * Creates the app's view models and fills the dependencies they declare as lateinit properties
 * (style, strings, colours, players and download manager), chosen by the property's type, as the
 * generated setters of each view model do. Players and downloads come from [PlayerLocator].
 */
object AppViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getDeclaredConstructor().newInstance().also { inject(it) }

    /**
     * Sets every public field of the target's classes whose type has a dependency here. A lateinit
     * property's field is public, so other state is left alone.
     */
    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            type.declaredFields
                .filter { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) }
                .forEach { field -> dependencyFor(field.type)?.let { field.set(target, it) } }
            type = type.superclass
        }
    }

    private fun dependencyFor(type: Class<*>): Any? = when (type) {
        Styles.Style::class.java -> AppCore.style
        Languages.Language.Strings::class.java -> LanguagesFeedRepo.getStrings()
        ColorName::class.java -> ColorName(AppCore.primaryColor.orEmpty())
        ColorValue::class.java -> ColorValue(AppCore.heroIconsColorValue)
        PlaybackController::class.java -> PlayerLocator.analytics
        ControllablePlayer::class.java -> PlayerLocator.player
        DownloadManagerApi::class.java -> PlayerLocator.settings
        else -> null
    }
}
