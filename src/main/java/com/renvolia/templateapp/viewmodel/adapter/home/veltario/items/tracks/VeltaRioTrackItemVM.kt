/*
 * Adapts a TrackItemVM for one track cell and relays actions from it to TrackClickListener. bind
 * forwards the theme, track, playable item and index to the wrapped view model and registers this
 * class as its TrackItemListener. From then on, each onItemAction from the wrapped view model
 * arrives at onTrackClick on this class's owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks

import app.base.SingleListenerViewModel
import app.model.player.MediaService
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM

class VeltaRioTrackItemVM : SingleListenerViewModel<VeltaRioTrackItemVM.TrackClickListener>(),
    TrackItemVM.TrackItemListener {
    private val itemVM: Lazy<TrackItemVM> = ParentAIMViewModelLazy(this, TrackItemVM::class)

    fun getItemVM() = itemVM.value

    /**
     * A typed entry point to setListener, so only a TrackClickListener can become the owner.
     */
    fun setTrackClickListener(listener: TrackClickListener?) = setListener(listener)

    override fun onItemAction(type: SocialItemAction, track: TrackType) {
        // Called by the wrapped TrackItemVM once bind has registered this class. The action type
        // and track go to the owner unchanged, and nothing happens when no owner is set.
        owner?.onTrackClick(type, track)
    }

    fun bind(
        theme: LayoutType,
        track: NowPlaying,
        playableItem: MediaService,
        index: Int
    ) {

        getItemVM().apply {
            // index is passed as a named argument, so it reaches the index parameter wherever that
            // parameter sits in TrackItemVM.bind.
            bind(theme, track, playableItem, index = index)
            addListener(this@VeltaRioTrackItemVM)
        }

    }

    override fun onStart() {
        super.onStart()
    }

    interface TrackClickListener : SingleListenerViewModel.Owner<VeltaRioTrackItemVM> {
        fun onTrackClick(type: SocialItemAction, track: TrackType)
    }
}
