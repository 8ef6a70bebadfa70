/*
 * Tracks whether the current playback source is on-demand (SourceType.IP_OD) and exposes that as
 * LiveData for the live indicator, and can start playback of the current station. refreshSource
 * reads the source once and then registers this VM as a playback listener, so later changes arrive
 * through onSourceChanged. player must be assigned before refreshSource is called.
 */
package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.model.player.PlaybackListener
import app.model.player.Source
import app.model.player.SourceType
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages

class LiveIndicatorVM : SingleListenerViewModel<Any>(), PlaybackListener {

    lateinit var player: PlaybackController
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName

    /**
     * Starts false and changes only through refreshSource or onSourceChanged.
     */
    val onDemand = MutableLiveData<Boolean>(false)

    override fun onSourceChanged(source: Source?) {
        // postValue can be called from any thread; a null source posts false.
        onDemand.postValue(source?.type == SourceType.IP_OD)
    }

    override fun onServiceChanged(service: MediaService?) {
    }

    fun refreshSource() {
        // Direct assignment must run on the main thread.
        onDemand.value = player.getCurrentSource()?.type == SourceType.IP_OD
        player.addPlaybackListener(this)
    }

    fun playStation() {
        AppCore.currentStation?.let { it.play() }
    }

    override fun onStart() {
        super.onStart()
        player.removePlaybackListener(this)
    }

}
