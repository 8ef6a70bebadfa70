/*
 * A frame that inflates a favourite-track list together with a no-data panel, and forwards
 * adapter, layout manager and clear calls to the inner list. The caller passes the current
 * favourites to updateEmptyState, which either shows the panel with localized text and the
 * favourites icon or hides it. Only the panel's visibility changes; the inner list stays as it is.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import com.renvolia.framework.mvvvm.view.AIMImageView
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.favourites.FavouriteTrack
import app.tracks.TrackAdapter

class EmptyStateFavouriteTrackItemsRecyclerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var favouriteTrackRecyclerView: FavouriteTrackItemsRecyclerView? = null
    var lytNoData: ViewGroup? = null
    var txVwNoData: AimTextView? = null
    var imgVwNoData: AIMImageView? = null

    /**
     * Inflation runs during construction, so the view fields are set before any public method can
     * be called.
     */
    init {
        initViews()
    }

    fun clearAdapter() {
        favouriteTrackRecyclerView?.clearAdapter()
    }

    fun updateEmptyState(favouritesItems: List<FavouriteTrack>) {
        // The panel state follows only this list, so it must be called again whenever the
        // favourites change.
        if (favouritesItems.isEmpty()) {
            lytNoData?.visibility = View.VISIBLE
            txVwNoData?.run {
                text = LanguagesFeedRepo.strings.favourite_tracks_no_data
            }
            imgVwNoData?.run {
                setImageDrawable(ContextCompat.getDrawable(this@EmptyStateFavouriteTrackItemsRecyclerView.context, DrawableResources.favouritesIcon))
            }
        } else {
            // GONE rather than INVISIBLE, so the panel takes up no layout space while items exist.
            lytNoData?.visibility = View.GONE
        }
    }

    fun initViews() {
        View.inflate(context, LayoutIds.emptyStateFavouriteTracks, this)
        // A lookup whose id is absent from the layout leaves its field null, and every later call
        // on it is skipped by the safe calls.
        favouriteTrackRecyclerView = findViewById(ViewIds.recyclerView)
        lytNoData = findViewById(ViewIds.noDataContainer)
        txVwNoData = findViewById(ViewIds.noDataText)
        imgVwNoData = findViewById(ViewIds.noDataImage)
    }

    fun setAdapter(adapter: TrackAdapter) {
        favouriteTrackRecyclerView?.setAdapter(adapter)
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        favouriteTrackRecyclerView?.layoutManager = layoutManager
    }
}
