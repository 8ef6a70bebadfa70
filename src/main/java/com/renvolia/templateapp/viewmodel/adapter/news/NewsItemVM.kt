/*
 * Turns a NewsItem into display data for a news cell. bind copies the item, feed and feature,
 * derives a plain-text title, a formatted date and a station placeholder image id, and publishes
 * whether the feature is locked for the current login state. It also registers loginObserver
 * forever on the login state LiveData, so lockedLiveData follows later login changes. onStart
 * removes that observer using the LiveData kept in sourceLiveData.
 */
package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import station.artwork.StationFeedDefaultImage
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.datetime.formatDate
import app.datetime.parseDate
import android.text.Html
import app.login.LoginCoordinator
import app.model.MediaInfo2
import app.model.text.ColorName

class NewsItemVM : SingleListenerViewModel<Any>() {

    public var item: MediaInfo2? = null
        private set

    public var feed: Startup.Station.Feed? = null
        private set

    private var feature: Startup.Station.Feature? = null

    public var title: String? = null
        private set

    public var dateText: String? = null
        private set

    public var placeholderResId: Int? = null
        private set

    private var sourceLiveData: MutableLiveData<Boolean>? = null

    val lockedLiveData = MutableLiveData<Boolean>()

    /**
     * With no feature bound, the observer reposts the current locked value, so a login change
     * leaves it as it was.
     */
    private val loginObserver = Observer<Boolean> { loggedIn -> lockedLiveData.postValue(feature?.shouldLockForLoginState(loggedIn) ?: lockedLiveData.value) }

    lateinit var style: Styles.Style

    lateinit var strings: Languages.Language.Strings

    lateinit var primaryColor: ColorName

    fun bind(theme: Startup.LayoutType, newsItem: NewsItem) {
        item = newsItem.item
        feed = newsItem.feed
        feature = newsItem.feature

        // The title comes from the item's artist field, parsed with Html.fromHtml so that markup
        // is dropped; a null artist gives an empty title.
        title = Html.fromHtml(newsItem.item.artist ?: "", 0).toString()
        // Parsed from artworkUri and formatted as abbreviated weekday, day, abbreviated month and
        // four-digit year; null when artworkUri or its parsed value is null.
        dateText = newsItem.item.artworkUri?.parseDate()?.formatDate(format = "EEE, d MMM yyyy")

        lockedLiveData.postValue(feature?.shouldLockForLoginState(LoginCoordinator.isSessionValid()))
        sourceLiveData = LoginCoordinator.loginStateLiveData.also {
            it.observeForever(loginObserver)
        }

        // placeholderResId is set only when the station, feature and feed all have ids; otherwise
        // it keeps any earlier value.
        AppCore.currentStation?.stationId?.let { stationId ->
            val featureId = newsItem.feature.id
            val feedId = newsItem.feed.id
            if (featureId != null && feedId != null) {
                placeholderResId = StationFeedDefaultImage(
                    stationId = stationId,
                    featureId = featureId,
                    feedId = feedId
                ).getResourceId()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        sourceLiveData?.removeObserver(loginObserver)
    }

}
