/*
 * Drives a schedule hero slide for the programme on air. bind stores the slide and paints the
 * current show straight away from ScheduleFeedRepo. It then observes the repo's episode and
 * progress streams: an episode change rebuilds every text and image field, and progress values
 * pass straight through. strings must be assigned before bind, because the on-air label is read
 * from it.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import app.model.text.ColorValue
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.SocialItemAction
import metadata.ShareMetadata
import app.base.ListenerViewModel

class Schedule1VM : SingleListenerViewModel<Schedule1VM.Navigator>() {

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    var heroSlide: Startup.Station.Feature.HeroSlide? = null
        private set

    val onAirLiveData = MutableLiveData<String?>()
    val episodeTitleLiveData = MutableLiveData<String?>()
    val timeLiveData = MutableLiveData<String?>()
    val imageUrlLiveData = MutableLiveData<String?>()
    val backgroundUrlLiveData = MutableLiveData<String?>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Int?>()

    lateinit var primaryColor: ColorName
    lateinit var heroIconColor: ColorValue

    /**
     * Both observers are kept in fields so that onStop hands the same instances back to the repo's
     * stop calls.
     */
    private val episodeListener = Observer<Episode?> { onEpisodeChanged(it) }
    private val progressListener = Observer<Int?> { onProgressChanged(it) }

    private fun onEpisodeChanged(episode: Episode?) {
        updateFromEpisode(episode)
    }

    private fun onProgressChanged(progress: Int?) {
        progressLiveData.postValue(progress)
    }

    /**
     * With an episode, its widescreen image fills imageUrl and the slide url becomes the
     * background. With no episode, the slide url moves to imageUrl, the background is cleared and
     * the texts become empty strings, so no stale title stays on screen.
     */
    private fun updateFromEpisode(episode: Episode?) {

        val backgroundUrl = heroSlide?.url

        if (episode != null) {

            loadingLiveData.postValue(true)

            onAirLiveData.postValue(strings.schedule_programme_onair)
            episodeTitleLiveData.postValue(episode.episodeTitle)
            timeLiveData.postValue(episode.getTime())
            imageUrlLiveData.postValue(episode.widescreenImage)
            backgroundUrlLiveData.postValue(backgroundUrl)

        } else {

            loadingLiveData.postValue(false)
            onAirLiveData.postValue("")
            episodeTitleLiveData.postValue("")
            timeLiveData.postValue("")
            imageUrlLiveData.postValue(heroSlide?.url)
            backgroundUrlLiveData.postValue(null)
        }
    }

    /**
     * Rebuilt on every read from the current LiveData values. Because updates go through
     * postValue, a read just after an update can still see the old values. A null title or time
     * becomes an empty string.
     */
    val shareMetadata: ShareMetadata
        get() = ShareMetadata(
            imageUrl = imageUrlLiveData.value,
            backgroundUrl = backgroundUrlLiveData.value,
            iconResId = null,
            title = episodeTitleLiveData.value ?: "",
            subtitle = timeLiveData.value ?: ""
        )

    fun bind(heroSlide: Startup.Station.Feature.HeroSlide) {

        this.heroSlide = heroSlide

        // Painting from getCurrentShow first fills the slide before the observers deliver
        // anything.
        updateFromEpisode(ScheduleFeedRepo.getCurrentShow())
        ScheduleFeedRepo.startObservingCurrentEpisode(episodeListener)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressListener)

    }

    fun onMoreInfoClicked() {
        owner?.onAction(SocialItemAction.MORE_INFO)
    }

    fun onMoreClicked() {
        owner?.onAction(SocialItemAction.MORE)
    }

    override fun onStop() {
        super.onStop()
        ScheduleFeedRepo.stopObservingCurrentEpisode(episodeListener)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressListener)
    }

    interface Navigator : SingleListenerViewModel.Owner<Schedule1VM> {
        fun onAction(action: SocialItemAction)
    }

}
