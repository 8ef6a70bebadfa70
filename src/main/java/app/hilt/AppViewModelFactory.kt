/*
 * Acts as the view model factory handed to fragments. create builds a view model through its entry
 * in the generated map, or otherwise through its no-argument constructor, and then passes it to
 * inject. inject walks the object's class chain and fills each public instance field that is still
 * null and whose exact type dependencyFor knows, so values set by the generated setters are kept.
 * The style comes from AppCore and the strings from the languages repository. The two colours are
 * wrapped from AppCore's settings, and the players and download manager come from the three
 * service factories.
 */
package app.hilt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.factories.FirstServiceFactory
import app.di.factories.SecondServiceFactory
import app.di.factories.ThirdServiceFactory
import app.home.HomeFragmentVMBinder
import app.home.HomeFragmentVMFactory
import app.viewmodel.categories.CategoryRowVmBinder
import app.viewmodel.categories.CategoryRowVmFactory
import app.viewmodel.contacts.ContactVMFactory
import app.viewmodel.contacts.ContactVMSetters
import app.viewmodel.home2pager.Home2PagerFragmentVmBinder
import app.viewmodel.home2pager.Home2PagerFragmentVmFactory
import app.viewmodel.news.NewsFragmentVMFactory
import app.viewmodel.news.NewsFragmentVMSetters
import app.viewmodel.nowplaying.NowPlaying3VmBinder
import app.viewmodel.nowplaying.NowPlaying3VmFactory
import app.viewmodel.ondemand.OnDemandFragmentVMBinder
import app.viewmodel.ondemand.OnDemandFragmentVMFactory
import app.viewmodel.podcasts1.Podcasts1VMFactory
import app.viewmodel.podcasts1.Podcasts1VMSetters
import app.viewmodel.view.DrawerVMFactory
import app.viewmodel.view.DrawerVMSetters
import app.viewmodel.view.HomeHeroOptionsVMFactory
import app.viewmodel.view.HomeHeroOptionsVMSetters
import app.viewmodel.view.HomeHeroVMFactory
import app.viewmodel.view.HomeHeroVMSetters
import app.viewmodel.view.LiveIndicatorVMFactory
import app.viewmodel.view.LiveIndicatorVMSetters
import app.youtube.YouTubeDetailFragmentVMBinder
import app.youtube.YouTubeDetailFragmentVMFactory
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail.YouTubeDetailFragmentVM
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM
import com.renvolia.templateapp.viewmodel.adapter.contacts.ContactVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM
import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM
import com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM
import com.renvolia.templateapp.viewmodel.view.LiveIndicatorVM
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
 * generated setters of each view model do. Players and downloads come from the service factories.
 */
object AppViewModelFactory : ViewModelProvider.Factory {

    /**
     * The view models that have a generated factory, each filled by its generated setters; [inject]
     * then fills what those leave unset.
     */
    private val generated: Map<Class<*>, () -> ViewModel> = mapOf(
        CategoryRowVM::class.java to { CategoryRowVmFactory.create().also { CategoryRowVmBinder.setCallback(it, primaryColor()); CategoryRowVmBinder.setStyle(it, AppCore.style) } },
        ContactVM::class.java to { ContactVMFactory.create().also { ContactVMSetters.setStrings(it, strings()); ContactVMSetters.setStyle(it, AppCore.style) } },
        DrawerVM::class.java to { DrawerVMFactory.create().also { DrawerVMSetters.setStrings(it, strings()); DrawerVMSetters.setStyle(it, AppCore.style) } },
        Home2PagerFragmentVM::class.java to { Home2PagerFragmentVmFactory.create().also { Home2PagerFragmentVmBinder.setCallback(it, primaryColor()); Home2PagerFragmentVmBinder.setStyle(it, AppCore.style) } },
        HomeFragmentVM::class.java to { HomeFragmentVMFactory.create().also { HomeFragmentVMBinder.setCallback(it, primaryColor()); HomeFragmentVMBinder.setStyle(it, AppCore.style); HomeFragmentVMBinder.setStrings(it, strings()) } },
        HomeHeroOptionsVM::class.java to { HomeHeroOptionsVMFactory.create().also { HomeHeroOptionsVMSetters.setListener(it, heroIconColor()); HomeHeroOptionsVMSetters.setPlayer(it, primaryColor()); HomeHeroOptionsVMSetters.setStyle(it, AppCore.style) } },
        HomeHeroVM::class.java to { HomeHeroVMFactory.create().also { HomeHeroVMSetters.setViewState(it, ThirdServiceFactory.createService()); HomeHeroVMSetters.setStyle(it, AppCore.style) } },
        LiveIndicatorVM::class.java to { LiveIndicatorVMFactory.create().also { LiveIndicatorVMSetters.setViewState(it, ThirdServiceFactory.createService()); LiveIndicatorVMSetters.setPlayer(it, primaryColor()); LiveIndicatorVMSetters.setStrings(it, strings()) } },
        NewsFragmentVM::class.java to { NewsFragmentVMFactory.create().also { NewsFragmentVMSetters.setPlayer(it, primaryColor()); NewsFragmentVMSetters.setStrings(it, strings()); NewsFragmentVMSetters.setStyle(it, AppCore.style) } },
        NowPlaying3VM::class.java to { NowPlaying3VmFactory.create().also { NowPlaying3VmBinder.setSourceX(it, heroIconColor()); NowPlaying3VmBinder.setSourceY(it, ThirdServiceFactory.createService()); NowPlaying3VmBinder.setSourceW(it, primaryColor()); NowPlaying3VmBinder.setStrings(it, strings()); NowPlaying3VmBinder.setStyle(it, AppCore.style) } },
        OnDemandFragmentVM::class.java to { OnDemandFragmentVMFactory.create().also { OnDemandFragmentVMBinder.setStrings(it, strings()); OnDemandFragmentVMBinder.setStyle(it, AppCore.style) } },
        YouTubeDetailFragmentVM::class.java to { YouTubeDetailFragmentVMFactory.create().also { YouTubeDetailFragmentVMBinder.setStyle(it, AppCore.style) } },
        Podcasts1VM::class.java to { Podcasts1VMFactory.create().also { Podcasts1VMSetters.setViewState(it, ThirdServiceFactory.createService()); Podcasts1VMSetters.setPlayer(it, primaryColor()); Podcasts1VMSetters.setStrings(it, strings()); Podcasts1VMSetters.setStyle(it, AppCore.style) } },
    )

    /**
     * The map is keyed by exact class, so a subclass of a mapped view model falls back to
     * reflection. That path needs a no-argument constructor and throws without one. cast throws
     * ClassCastException if a map entry builds some other type. inject runs on both paths after
     * the generated setters, so it only fills what they left null.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(generated[modelClass]?.invoke() ?: modelClass.getDeclaredConstructor().newInstance())!!.also { inject(it) }

    /**
     * Fetched again on each call rather than held here, so each view model gets what the
     * repository returns when it is built.
     */
    private fun strings() = LanguagesFeedRepo.getStrings()
    /**
     * A null primary colour becomes an empty name rather than null, so a ColorName field is still
     * filled. Each call wraps AppCore's value as it stands at that moment.
     */
    private fun primaryColor() = ColorName(AppCore.primaryColor.orEmpty())
    /**
     * Wraps AppCore's hero icon colour value as it stands when called.
     */
    private fun heroIconColor() = ColorValue(AppCore.heroIconsColorValue)

    /**
     * Sets every public field of the target's classes that is still unset and whose type has a
     * dependency here. A lateinit property's field is public, so other state is left alone.
     */
    fun inject(target: Any) {
        // Starts from the object's runtime class rather than the requested one, so a subclass's
        // own fields are filled too.
        var type: Class<*>? = target.javaClass
        // Visits the class and then each superclass below Object, because declaredFields lists
        // only the fields a class declares itself.
        while (type != null && type != Any::class.java) {
            // Primitive fields come back boxed and are never null, so they are skipped. A field
            // whose type dependencyFor doesn't know stays null. For example, a ColorName field
            // already set by a generated setter is left alone, while an unset one receives
            // primaryColor().
            type.declaredFields
                .filter { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) && it.get(target) == null }
                .forEach { field -> dependencyFor(field.type)?.let { field.set(target, it) } }
            type = type.superclass
        }
    }

    /**
     * Matches by exact Class equality, not by assignability, so a field declared with a supertype
     * or interface of one of these types gets nothing. Each lookup calls its source again, so two
     * fields of the same type in one object get the results of two separate calls.
     */
    private fun dependencyFor(type: Class<*>): Any? = when (type) {
        // The same AppCore style that the generated setters pass.
        Styles.Style::class.java -> AppCore.style
        Languages.Language.Strings::class.java -> strings()
        ColorName::class.java -> primaryColor()
        ColorValue::class.java -> heroIconColor()
        // Each player-side dependency comes from its own service factory, which is called once for
        // every field filled.
        PlaybackController::class.java -> ThirdServiceFactory.createService()
        ControllablePlayer::class.java -> FirstServiceFactory.createService()
        DownloadManagerApi::class.java -> SecondServiceFactory.createService()
        else -> null
    }
}
