/*
 * Drives the favourite tracks screen. start resolves the favourites feature, reports the page to
 * the navigator, exposes the favourites live data and then tells the owner view it is ready. The
 * list content talks back through the ContentHost listener, which keeps the latest disposer for
 * onStop to release and routes track sharing and action menus to the owner view.
 */
package com.renvolia.templateapp.viewmodel.fragment.favouritetracks

import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.ContentHost
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import player.events.Disposer
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import metadata.MetadataAction
import metadata.ShareMetadata
import app.feature2.PageNavigator
import app.feature2.buildTrackShare
import app.share.ShareSheet

class FavouriteTracksFragmentVM : SingleListenerViewModel<FavouriteTracksFragmentVM.FavouriteTracksView>() {

    // region Dependencies

    var feature : Startup.Station.Feature? = null
    /**
     * Null until start runs. Only start replaces it, wrapping the favourites manager's live data
     * object itself, so the view observes that shared source.
     */
    var favourites : ValueHolder<List<FavouriteTrack>>? = null
        private set
    /**
     * This must be assigned before the listener shares a track, because shareTrack reads
     * share_track_text from it.
     */
    lateinit var strings : Languages.Language.Strings
    lateinit var style : Styles.Style

    // endregion Dependencies

    // region LifeCycle Management

    /**
     * @param fn
     */
    fun start(fn: PageNavigator?) {

        // first() throws NoSuchElementException when the current features hold no favourites
        // feature, so start needs one to exist.
        val feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.FAVOURITES).first()

        fn?.handlePage<Any>(PageNavigator.Page.FAVOURITE_TRACKS, feature)

        // Save feature reference
        this.feature = feature

        // This is set before onViewModelReady so the view can read favourites as soon as it is
        // told the model is ready.
        favourites = ValueHolder<List<FavouriteTrack>>().apply { value = FavouritesManager.favouritesLiveData }

        // Initialise the view
        owner?.onViewModelReady(vm = this@FavouriteTracksFragmentVM)

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Release the current disposer
        disposer?.dispose()
        // Clearing it means a later stop finds nothing to dispose.
        disposer = null
    }

    // endregion LifeCycle Management

    // region ContentHost

    private var disposer: Disposer? = null
    val listener = object: ContentHost {

        // Each event replaces the stored disposer without disposing the previous one, so only the
        // latest is released in onStop.
        override fun onEvent(disposer: Disposer) {
            this@FavouriteTracksFragmentVM.disposer = disposer
        }

        // A null share text or Play Store URL becomes an empty string, while a null station name
        // is passed on as is.
        override fun shareTrack(track: TrackType) {
            val googlePlayUrl = AppCore.getGooglePlayUrl()

            // Build a share task for this track
            owner?.share(
                    buildTrackShare(
                            strings.share_track_text ?: "",
                            track.title,
                            track.artist,
                            AppCore.currentStation?.name,
                            AppCore.twitterHandle,
                            googlePlayUrl ?: ""
                    )
            )

        }

        override fun showActions(metadata: ShareMetadata, actions : List<MetadataAction>) {
            owner?.showOptionsMenu(metadata, actions)
        }

    }

    // endregion ContentHost

    interface FavouriteTracksView : SingleListenerViewModel.Owner<FavouriteTracksFragmentVM> {
        fun share(shareTask: ShareSheet)
        fun showOptionsMenu(metadata: ShareMetadata, actions : List<MetadataAction>)
    }

}
