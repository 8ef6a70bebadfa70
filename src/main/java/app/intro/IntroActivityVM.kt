package app.intro

import androidx.lifecycle.MutableLiveData
import app.adverts.contract.AdLoader
import app.base.ListenerViewModel
import app.bootstrap.AppBootstrap
import app.core.CoreConfig
import app.media2.PlayerConfig
import app.model.player.PlaybackService
import app.push.TopicManager
import app.startup.StartupHelper
import app.util.log.logWarn
import viewmodel.TextItemVM

/**
 * Runs the app's startup behind the intro screen: waits for the launching deep link, then starts
 * the app through the bootstrap components and tells the view when it may move on.
 */
class IntroActivityVM : ListenerViewModel(), StartupHelper.StartupCallback, TextItemVM {

    private var owner: IntroActivityView? = null

    // Shown on the intro screen, e.g. "20.7.160.0 (300)"
    override val text = MutableLiveData<String>()

    // True when startup could not complete
    val failed = MutableLiveData<Boolean>()

    fun setOwner(owner: IntroActivityView) {
        this.owner = owner
        owner.bindViewModel(this)
    }

    internal fun initialize(
        components: AppBootstrap.AppComponents?,
        appCore: AdLoader<CoreConfig>,
        player: PlaybackService<PlayerConfig>,
        versionName: String,
        versionCode: Long,
        topic: TopicManager.PendingNotificationData?
    ) {
        text.value = "$versionName ($versionCode)"
        failed.value = false
        // A push notification that launched the app is opened once home is reached
        topic?.let { TopicManager.setPendingNotification(it) }
        val view = owner ?: return
        view.awaitCompletion {
            if (components == null) {
                logWarn("App components are not initialised")
                failed.value = true
            } else {
                components.attachCallback(this, appCore, player)
            }
        }
    }

    override fun onResult(status: StartupHelper.StartupCallback.InitStatus) {
        if (status == StartupHelper.StartupCallback.InitStatus.STATUS_UNEXPECTED_ERROR) {
            failed.value = true
        } else {
            owner?.onIntroFinished()
        }
    }

    override fun onStop() {
        super.onStop()
        owner = null
    }

    interface IntroActivityView {
        fun awaitCompletion(callback: () -> Unit)
        fun bindViewModel(vm: IntroActivityVM)
        fun onIntroFinished()
    }
}
