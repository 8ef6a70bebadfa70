/*
 * Fragment that shows one YouTube video from a feed, with a view model doing the loading and
 * playback. Its three ids live in the arguments bundle through property delegates. newInstance
 * writes them, and onViewCreated reads them back and hands them to the view model with the host's
 * feed player and the API key string resource. The view model calls back through the view
 * interface, and those calls are forwarded to the activity host found in onAttach. Back presses go
 * to the parent fragment, and analytics events get the current video title.
 */
package app.youtube2

import app.hilt.BaseFragment
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.databinding.YouTubeDetailFragmentBinding
import app.events.AnalyticsEvent
import app.events.EventListener
import app.util.log.logError
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetail.YouTubeDetailFragmentVM
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class YouTubeDetailFragment: BaseFragment(
    R.layout.fragment_you_tube_detail), YouTubeDetailFragmentVM.YouTubeDetailView, EventListener {

    companion object {

        /**
         * Each id is written into the arguments under its property name, so a fragment recreated
         * by the system reads the same ids back.
         */
        fun newInstance(featureId: String?, feedId: String?, id: String?): YouTubeDetailFragment =
            YouTubeDetailFragment().apply {
                this.featureId = featureId
                this.feedId = feedId
                this.videoId = id
            }
    }

    // Fragment communication
    // ----------------------------------------------------------------------------------------
    private var listener: YouTubeDetailHost? = null

    // View Model
    // ----------------------------------------------------------------------------------------
    private val viewModel: YouTubeDetailFragmentVM by FragmentAIMViewModelLazy(this, YouTubeDetailFragmentVM::class, { this }, null)

    // Binding
    // ----------------------------------------------------------------------------------------
    private val binding: YouTubeDetailFragmentBinding by FragmentViewBindingProperty()

    // Params
    // ----------------------------------------------------------------------------------------
    private var featureId by FeatureIdDelegate()
    private var feedId by FeedIdDelegate()
    private var videoId by VideoIdDelegate()

    // Listeners & Overrides
    // ----------------------------------------------------------------------------------------
    override fun isFullScreen(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun setControlsVisible(done: Boolean) {
        // Nothing is stored here; the value is only forwarded to the host, and isFullScreen
        // always reads the current orientation.
        listener?.onFullscreenChanged(done)
    }

    override fun showControls() {
        listener?.onPlayerReady()
    }

    override fun hideControls() {
        listener?.onPageChanged()
    }

    /**
     * Gives the layout binding its view model once the view model reports that it is ready.
     */
    override fun onViewModelReady(vm: YouTubeDetailFragmentVM) {
        binding.setVm(vm)
    }

    override fun onEvent(event: AnalyticsEvent) {
        // Fills the video title placeholder of each analytics event with the view model's current
        // title, overwriting any value already there.
        event.placeHolders[AnalyticsEvent.DefaultPlaceHolder.YOUTUBE_VIDEO_TITLE] = viewModel.videoTitle
    }

    // Fragment Lifecycle
    // ----------------------------------------------------------------------------------------
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the context does not implement the host, the error is only logged and listener
            // stays null. Every host call below is then skipped, and loadItem gets a null tracker.
            listener = context as YouTubeDetailHost
        } catch (e: ClassCastException) {
            logError(this, context::class.java.simpleName + " must implement " + YouTubeDetailHost::class.java.simpleName)
        }
    }

    // The page's views inflate through its own inflater, as in HiltAltFragment, so the player
    // view's fragment goes into this page's child fragment manager.
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this))

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is set before loadItem, so the view model already has it for any callback made
        // during loading.
        viewModel.setView(this)
        viewModel.loadItem(
            featureId = featureId,
            feedId = feedId,
            videoId = videoId,
            tracker = listener?.getFeedPlayer(),
            key = resources.getString(R.string.you_tube_api_key))
        // The player view inflates its player fragment through the page's inflater, so each page's
        // child fragment manager holds its own.
        binding.setFragmentManager(childFragmentManager)
        // Binding the view lifecycle owner lets LiveData in the layout update only while the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    // Functions
    // ----------------------------------------------------------------------------------------
    // Back presses are offered to the parent fragment when it handles them
    fun handleBackPress(): Boolean = (parentFragment as? FragmentBackHandler)?.handleBackPress(this) ?: false

    override fun onPause() {
        super.onPause()
        viewModel.startPlayback()
    }

    fun setFullscreen(fullscreen: Boolean) {
        viewModel.setFullScreen(fullscreen)
    }

    // Delegates
    // ----------------------------------------------------------------------------------------
    class FeatureIdDelegate : ReadWriteProperty<Fragment, String?> {
        /**
         * Makes sure an arguments bundle exists, then reads the value stored under the property
         * name. A missing key yields null, and a non-string value under that key would fail the
         * cast.
         */
        operator override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (thisRef.arguments == null) thisRef.arguments = Bundle()
            return thisRef.requireArguments()[property.name] as String?
        }

        operator override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (thisRef.arguments == null) thisRef.arguments = Bundle()
            // Wraps the single name-value pair in a bundle and merges it, replacing any earlier
            // value for that name; null is stored as a null entry.
            thisRef.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    /**
     * Uses the same arguments-bundle storage as FeatureIdDelegate, keyed by the name of whatever
     * property it is attached to.
     */
    class FeedIdDelegate : ReadWriteProperty<Fragment, String?> {
        operator override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (thisRef.arguments == null) thisRef.arguments = Bundle()
            return thisRef.requireArguments()[property.name] as String?
        }

        operator override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (thisRef.arguments == null) thisRef.arguments = Bundle()
            thisRef.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    /**
     * Identical to the other two delegates. The key comes from the property rather than the class,
     * so the choice of delegate does not change what is stored.
     */
    class VideoIdDelegate : ReadWriteProperty<Fragment, String?> {
        operator override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (thisRef.arguments == null) thisRef.arguments = Bundle()
            return thisRef.requireArguments()[property.name] as String?
        }

        operator override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (thisRef.arguments == null) thisRef.arguments = Bundle()
            thisRef.requireArguments().putAll(bundleOf(property.name to value))
        }
    }
}
