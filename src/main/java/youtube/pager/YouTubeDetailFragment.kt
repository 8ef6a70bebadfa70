/*
 * Shows a pager of YouTube detail pages for one feature and feed, starting at a given index.
 * newInstance writes the three values into the fragment's arguments Bundle through property
 * delegates, so they persist with the fragment, and onViewCreated reads them back to load the view
 * model. Only the page the pager currently shows is acted on: propagateVisibility sets its
 * fullscreen flag, and handleBackPress reports whether a given page is that one.
 */
package youtube.pager

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.hilt.BaseFragment
import app.util.log.logError
import app.youtube2.FragmentBackHandler
import app.youtube2.YouTubeDetailFragment as YouTubeDetailPageFragment
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.FragmentYouTubeDetailPagerBinding
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.YouTubeDetailPagerFragmentVM
import framework.utils.extensions.findCurrentFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class YouTubeDetailFragment :
    BaseFragment(R.layout.fragment_you_tube_detail_pager),
    YouTubeDetailPagerFragmentVM.Host,
    FragmentBackHandler {

    companion object {
        /**
         * Any value may be null and is stored as null; each assignment goes through a delegate
         * that creates the Bundle if needed.
         */
        fun newInstance(
            featureId: String?,
            feedId: String?,
            startIndex: Int?
        ) = YouTubeDetailFragment().apply {
            this.featureId = featureId
            this.feedId = feedId
            this.startIndex = startIndex
        }
    }

    /**
     * Set in onAttach from the host context; stays null when the host does not implement the
     * listener.
     */
    private var listener: YouTubeDetailPagerListener? = null

    private val viewModel: YouTubeDetailPagerFragmentVM by FragmentAIMViewModelLazy(
        this, YouTubeDetailPagerFragmentVM::class, { this }, null
    )

    //region Binding
    private val binding: FragmentYouTubeDetailPagerBinding by FragmentViewBindingProperty()

    override fun bindViewModel(vm: YouTubeDetailPagerFragmentVM) {
        binding.setViewModel(vm)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        // Values come back from the arguments Bundle; without newInstance all three are null.
        viewModel.load(featureId, feedId, startIndex)
        binding.setFragment(this)
    }

    /**
     * Does nothing if the current page is missing or not a detail page, and other pages keep their
     * previous fullscreen state. It uses binding, so call it only while the view exists.
     */
    fun propagateVisibility(visible: Boolean) {
        val fragment = binding.viewPager.findCurrentFragment(childFragmentManager)
        if (fragment is YouTubeDetailPageFragment) {
            fragment.setFullscreen(visible)
        }
    }
    //endregion

    //region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as YouTubeDetailPagerListener
        } catch (e: ClassCastException) {
            logError(
                this, "${context::class.java.simpleName} must" +
                        " implement ${YouTubeDetailPagerListener::class.java.simpleName}"
            )
        }
    }
    //endregion

    //region Navigation
    override fun handleBackPress(fragment: YouTubeDetailPageFragment): Boolean =
        (binding.viewPager.findCurrentFragment(childFragmentManager)) == fragment
    //endregion

    //region Fragment props
    private class FeatureIdDelegate(private val fragment: Fragment) :
        ReadWriteProperty<Fragment, String?> {
        /**
         * An empty Bundle is created on first access so requireArguments cannot throw; the
         * property name is the key, and a missing key reads as null.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.requireArguments().apply {
                // bundleOf stores a null value as a null entry, so setting null keeps the key
                // rather than removing it.
                putAll(bundleOf(property.name to value))
            }
        }
    }

    private class FeedIdDelegate(private val fragment: Fragment) :
        ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.requireArguments().apply {
                putAll(bundleOf(property.name to value))
            }
        }
    }

    /**
     * Same pattern for Int: startIndex = 3 stores 3 under the key startIndex and reads back as 3.
     * The cast fails if a non-Int sits under that key.
     */
    private class StartIndexDelegate(private val fragment: Fragment) :
        ReadWriteProperty<Fragment, Int?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as Int?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.requireArguments().apply {
                putAll(bundleOf(property.name to value))
            }
        }
    }

    /**
     * Each delegate field is declared before its property because the by clause reads the field
     * during construction, when a field declared later would still be null.
     */
    private val featureIdDelegate = FeatureIdDelegate(this)
    private var featureId by featureIdDelegate
    private val feedIdDelegate = FeedIdDelegate(this)
    private var feedId by feedIdDelegate
    private val startIndexDelegate = StartIndexDelegate(this)
    private var startIndex by startIndexDelegate
    //endregion
}
