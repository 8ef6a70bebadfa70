package com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.datetime.formatDate
import app.downloadui.DownloadViewModel
import app.model.player.PlaybackController
import app.model.text.ColorName
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import download.DownloadRequest
import java.util.Date
import java.util.Locale

class LatestPodcast1VM : SingleListenerViewModel<LatestPodcast1VM.Listener>(), ODItemVM.Listener {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName

    lateinit var player: PlaybackController

    interface Listener : SingleListenerViewModel.Owner<LatestPodcast1VM> {
        fun onAction(action: SocialItemAction)
        fun onDownloadRequest(downloadRequest: DownloadRequest)
    }

    private val dateTransform = "d MMM yyyy"

    val dateText = MutableLiveData<String>()

    val odItemVm by ParentAIMViewModelLazy(this, ODItemVM::class)

    /**
     * Null emissions are ignored, so the last bound podcast stays on screen.
     */
    private val latestPodcastObserver: Observer<ODItem> = Observer {
        if (it != null) bindLatestPodcast(it)
    }

    /**
     * Shows the cached latest podcast at once, then observes for later changes, so the view has
     * content before the first emission arrives.
     */
    fun start(slide: Startup.Station.Feature.HeroSlide) {
        ODFeedRepo.run {
            getLatestPodcast()?.let { bindLatestPodcast(it) }
            startObservingLatestPodcast(latestPodcastObserver)
        }
    }

    fun onMoreInfoClicked() {
        owner?.onAction(SocialItemAction.MORE_INFO)
    }

    fun bindLatestPodcast(latestODItem: ODItem) {
        DownloadViewModel().init(latestODItem, listOf(latestODItem), player)

        // publishDateMs is epoch milliseconds; the pattern gives an unpadded day, short month name
        // and four-digit year in the device locale.
        val date = Date(latestODItem.publishDateMs)
        dateText.value = date.formatDate(Locale.getDefault(), dateTransform)
        odItemVm.bind(Startup.LayoutType.THEME_ONE, latestODItem, listOf(latestODItem))
        // Set after bind so download requests from odItemVm reach onDownload and are forwarded to
        // this VM's owner.
        odItemVm.owner = this
    }

    // ODItemVM.Listener

    override fun onDownload(downloadRequest: DownloadRequest) {
        owner?.onDownloadRequest(downloadRequest)
    }

    // BaseViewModel

    override fun onCleared() {
        super.onCleared()
        // The repo outlives this VM, so the observer must be removed here or it keeps this VM
        // reachable.
        ODFeedRepo.stopObservingLatestPodcast(latestPodcastObserver)
    }

}
