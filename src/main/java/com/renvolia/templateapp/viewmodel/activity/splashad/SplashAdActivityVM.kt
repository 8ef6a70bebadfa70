package com.renvolia.templateapp.viewmodel.activity.splashad

import adrequests.AdvertHandle
import adrequests.AdvertRequest
import adverts.AdConfig
import adverts.AdConfigListener
import adverts.AdEvent
import app.base.SingleListenerViewModel
import androidx.lifecycle.viewModelScope
import com.renvolia.framework.adverts.aim.AimAdProvider
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.events.Disposer

/**
 * The splash advert of the AIM ad server. The owner moves on once the advert is closed, or at
 * once when there is none to show.
 */
class SplashAdActivityVM : SingleListenerViewModel<SplashAdActivityVM.SplashAdActivityView>() {

    var versionName: String? = null
        private set
    var versionCode: Long = 0
        private set

    val advert = AdConfig(AimAdProvider, AimAdProvider.AdPlacement.SPLASH)

    private var disposer: Disposer? = null

    val adRequest = object : AdvertRequest {
        override fun addDisposable(disposer: Disposer) {
            this@SplashAdActivityVM.disposer = disposer
        }

        override fun onAdEvent(event: AdEvent) {
            if (event.type == AdEvent.AdEventType.CLOSED || event.type == AdEvent.AdEventType.FAILED) {
                owner?.navigateNext()
            }
        }

        override fun onAdvertLoaded(advert: AdvertHandle?) {
        }
    }

    /**
     * Binds the advert once the AIM advert feed, requested during startup, has answered.
     */
    private val feedListener = object : AdConfigListener {
        override fun onConfigChanged() {
            AimAdProvider.removeListener(this)
            viewModelScope.launch(Dispatchers.Main) { owner?.onViewModelReady(this@SplashAdActivityVM) }
        }
    }

    /**
     * The owner binds the advert here, so the view must be set before this is called.
     */
    fun init(versionName: String, versionCode: Long) {
        this.versionName = versionName
        this.versionCode = versionCode
        AimAdProvider.addListener(feedListener)
        if (AimAdProvider.hasLoaded || !AppCore.hasAdvertsWithSource(Startup.AdvertSource.AIM_AD_SERVER)) {
            AimAdProvider.removeListener(feedListener)
            owner?.onViewModelReady(this)
        }
    }

    override fun onCleared() {
        AimAdProvider.removeListener(feedListener)
        disposer?.dispose()
        disposer = null
        super.onCleared()
    }

    interface SplashAdActivityView : SingleListenerViewModel.Owner<SplashAdActivityVM> {
        fun navigateNext()
    }
}
