/*
 * Turns an on-demand ODItem into display and playback state for a cell. bind sets the title and
 * date and publishes the locked state, keeping it current through a forever observer on the login
 * state LiveData. It also computes a placeholder image id and sets up the child DownloadViewModel
 * with the item, its playlist, player and downloadManager. Because of that setup, player and
 * downloadManager must be assigned before bind, or the lateinit access throws. Play and
 * playability go through the DownloadViewModel, downloads go to the owner, and onStart detaches
 * the login observer.
 */
package com.renvolia.templateapp.viewmodel.adapter.od

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import station.artwork.StationFeedDefaultImage
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.datetime.formatDate
import app.datetime.parseDate
import download.DownloadManagerApi
import download.DownloadRequest
import permission.PermissionRationale
import app.downloadui.DownloadViewModel
import android.text.Html
import app.login.LoginCoordinator
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.model.text.ColorName

class ODItemVM : SingleListenerViewModel<ODItemVM.Listener>() {

    public var odItem: ODItem? = null
        private set

    public var title: String? = null
        private set

    public var dateText: String? = null
        private set

    public var placeholderResId: Int? = null
        private set

    private var sourceLiveData: MutableLiveData<Boolean>? = null

    val lockedLiveData = MutableLiveData<Boolean>()

    /**
     * With no item bound, the current locked value is reposted, so a login change leaves it
     * unchanged.
     */
    private val loginObserver = Observer<Boolean> { loggedIn -> lockedLiveData.postValue(odItem?.feature?.shouldLockForLoginState(loggedIn) ?: lockedLiveData.value) }

    lateinit var style: Styles.Style

    lateinit var strings: Languages.Language.Strings

    lateinit var primaryColor: ColorName

    lateinit var player: PlaybackController
    lateinit var downloadManager: DownloadManagerApi

    val downloadVM: DownloadViewModel by ParentAIMViewModelLazy(this, DownloadViewModel::class)

    /**
     * Does nothing unless an item is bound; the request carries the item's downloadTitle and the
     * item itself.
     */
    fun onDownloadClicked() {
        odItem?.let {
            owner?.onDownload(
                DownloadRequest(
                    it.downloadTitle,
                    PermissionRationale("", "", ""),
                    it
                )
            )
        }
    }

    fun bind(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>) {
        this.odItem = odItem

        // Parsed from publishDate and formatted as day, abbreviated month and four-digit year;
        // null when publishDate or its parsed value is null.
        dateText = odItem.publishDate?.parseDate()?.formatDate(format = "d MMM yyyy")

        title = Html.fromHtml(odItem.title ?: "", 0).toString()

        lockedLiveData.postValue(odItem.feature.shouldLockForLoginState(LoginCoordinator.isSessionValid()))
        sourceLiveData = LoginCoordinator.loginStateLiveData.also {
            it.observeForever(loginObserver)
        }

        // placeholderResId is set only when the station, feature and feed all have ids; otherwise
        // it keeps any earlier value.
        AppCore.currentStation?.stationId?.let { stationId ->
            val featureId = odItem.feature.id
            val feedId = odItem.feed.id
            if (featureId != null && feedId != null) {
                placeholderResId = StationFeedDefaultImage(
                    stationId = stationId,
                    featureId = featureId,
                    feedId = feedId
                ).getResourceId()
            }
        }

        run {
            downloadVM.setup(
                service = odItem,
                mediaServices = playlist,
                player = player,
                downloadManager = downloadManager
            )
        }
    }

    /**
     * True when downloadVM reports mediaService as its current service.
     */
    public fun isPlayable(mediaService: MediaService): Boolean = downloadVM.isCurrentService(mediaService)

    fun onPlayClicked() {
        // Only a bound item whose feature is locked for the current session blocks playback; with
        // no item bound, togglePlayback still runs.
        odItem?.feature?.let {
            if (it.shouldLockForLoginState(LoginCoordinator.isSessionValid())) {
                LoginCoordinator.setDebugMode(false)
                return
            }
        }

        downloadVM.togglePlayback()
    }

    override fun onStart() {
        super.onStart()

        sourceLiveData?.removeObserver(loginObserver)
    }

    interface Listener : SingleListenerViewModel.Owner<ODItemVM> {

        fun onDownload(downloadRequest: DownloadRequest)

    }
}
