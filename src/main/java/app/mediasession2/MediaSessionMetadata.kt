/*
 * Exposes the title, subtitle and artwork of the current media as LiveData, plus a
 * PlaybackProgressModel. setup records a PlaybackController, registers as its listener, posts
 * initial values and starts progress tracking. Later service changes from the player refresh every
 * field, and onStart detaches from the recorded player. Because all values go through postValue,
 * the setters can be called from any thread.
 */
package app.mediasession2

import androidx.lifecycle.MutableLiveData
import app.base.ListenerViewModel
import app.downloadui.PlaybackProgressModel
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.model.player.PlaybackListener
import app.model.player.Source

open class MediaSessionMetadata : ListenerViewModel(), PlaybackListener {

    val title = MutableLiveData<String>()
    val subTitle = MutableLiveData<String>()

    val artImageUrl = MutableLiveData<String>()
    val artImageErrorUrl = MutableLiveData<String>()
    val artImageErrorRes = MutableLiveData<Int>()

    val playbackHelper = PlaybackProgressModel()

    /**
     * Set by setup and cleared by onStart; while null, onSourceChanged passes a null service to
     * playbackHelper.
     */
    private var player: PlaybackController? = null

    override fun onSourceChanged(source: Source?) {
        playbackHelper.setCurrentService(player?.getCurrentService())
    }

    fun setup(
        title: String,
        subTitle: String,
        artImageUrl: String,
        artImageErrorUrl: String?,
        artImageErrorRes: Int?,
        player: PlaybackController
    ) {
        // setup new observer
        this.player = player
        // Registering here makes later onServiceChanged and onSourceChanged calls from this player
        // update the LiveData fields.
        player.addPlaybackListener(this)

        updateTitles(title, subTitle)
        setArtImage(artImageUrl, artImageErrorUrl, artImageErrorRes)

        // track playback state of the current service
        playbackHelper.init(player.getCurrentService(), null, player)
    }

    fun setArtImage(
        artImageUrl: String,
        artImageErrorUrl: String? = null,
        artImageErrorRes: Int? = null
    ) {
        // postValue delivers on the main thread later, so reading a field right after this returns
        // can still show the old value.
        this.artImageUrl.postValue(artImageUrl)
        this.artImageErrorUrl.postValue(artImageErrorUrl)
        this.artImageErrorRes.postValue(artImageErrorRes)
    }

    fun updateTitles(title: String, subTitle: String) {
        this.title.postValue(title)
        this.subTitle.postValue(subTitle)
    }

    override fun onStart() {
        super.onStart()

        // clear observer
        player?.removePlaybackListener(this)
        // Dropping the reference means later source changes report a null service instead of
        // querying this player.
        player = null

        playbackHelper.onStart()
    }

    override fun onServiceChanged(service: MediaService?) {
        // A null service clears the display: titles become "" and the art uses "" and -1 for the
        // error resource.
        playbackHelper.setCurrentService(service)

        // update titles
        updateTitles(
            service?.title ?: "",
            service?.description ?: ""
        )

        // update art
        setArtImage(
            service?.imageUrl ?: "",
            service?.imageErrorUrl ?: "",
            service?.imageErrorRes ?: -1
        )
    }
}
