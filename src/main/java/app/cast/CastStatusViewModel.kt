/*
 * Exposes, as LiveData, whether cast devices are present, updated from the playback events of an
 * attached ControllablePlayer. onStart detaches any provider, so attachCastProvider must be called
 * after it for updates to flow.
 */
package app.cast

import androidx.lifecycle.MutableLiveData
import app.base.ListenerViewModel
import app.model.player.ControllablePlayer
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener

class CastStatusViewModel : ListenerViewModel(), PlayerEventListener {

    val castAvailable     : MutableLiveData<Boolean> = MutableLiveData()
    private var castProvider       : ControllablePlayer<*>?    = null

    override fun onStart() {
        super.onStart()
        castProvider?.removeCallback(this)
        castProvider = null
    }

    override fun playerEventReceived(evt: PlaybackEvent) {
        when {
            evt.event == PlaybackEvent.PlaybackEventType.CAST_DEVICES_PRESENT -> {
                castAvailable.postValue(true)
            }
            evt.event == PlaybackEvent.PlaybackEventType.NO_CAST_DEVICES_PRESENT -> {
                castAvailable.postValue(false)
            }
            else -> {}
        }
    }

    fun attachCastProvider(castProvider: ControllablePlayer<*>) {
        this.castProvider = castProvider
        // The starting value comes from isSeekable, and the callback is added before reset so that
        // events raised during reset are received.
        castAvailable.postValue(castProvider.isSeekable())
        castProvider.addCallback(this)
        castProvider.reset()
    }
}
