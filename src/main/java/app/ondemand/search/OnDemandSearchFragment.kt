/*
 * Shows on-demand search results in a fragment that reads its feature id and query from its
 * arguments. When the view is created, it hands them to the view model along with the host's
 * search state. It then forwards share, action-menu and download requests from the view model to
 * the hosting activity. The host is captured in onAttach, so every forwarding call does nothing
 * when the activity does not implement the host interface.
 */
package app.ondemand.search

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch.OnDemandSearchFragmentVM
import app.databinding.FragmentOnDemandSearchBinding
import download.DownloadRequest
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import app.util.log.logError
import app.bootstrap.LayoutIds
import app.share.ShareSheet
import metadata.MetadataAction
import metadata.ShareMetadata

class OnDemandSearchFragment : BaseFragment(LayoutIds.search_layout), OnDemandSearchFragmentVM.View {
    /**
     * Both values live in the arguments bundle under the keys "featureId" and "query", taken from
     * the property names, so they are kept with the fragment's arguments across recreation.
     */
    private var featureId: String? by FeatureIdArgument(this)
    private var query: String? by QueryArgument(this)

    private val viewModel: OnDemandSearchFragmentVM by FragmentAIMViewModelLazy(
        this,
        OnDemandSearchFragmentVM::class,
        { this },
        null
    )

    private val binding: FragmentOnDemandSearchBinding by FragmentViewBindingProperty()

    /**
     * Null until onAttach succeeds, and stays null if the attaching context does not implement the
     * interface.
     */
    private var host: OnDemandSearchHost? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model gets its view before the search is opened.
        viewModel.setView(this)

        // onAttach has already run at this point, so host is set if the activity implements it;
        // otherwise the search state passed is null.
        viewModel.openSearch(query, featureId, host?.getSearchState())
    }

    override fun bindViewModel(vm: OnDemandSearchFragmentVM) {
        binding.vm = vm
        binding.view = this
    }

    override fun showShare(shareTrack: ShareSheet) {
        host?.onShareTrack(shareTrack)
    }

    override fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>) {
        host?.showShareMenu(metadata, actions)
    }

    override fun showDownload(downloadRequest: DownloadRequest) {
        host?.onDownloadRequested(downloadRequest)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A failed cast throws instead of returning null, so the error is only logged and host
            // keeps its null value.
            host = context as OnDemandSearchHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${OnDemandSearchHost::class.java.simpleName}")
        }
    }

    companion object Factory {
        /**
         * Both arguments are written on a fresh instance before it is added anywhere, while its
         * arguments can still be assigned.
         */
        fun newInstance(featureId: String?, query: String?): OnDemandSearchFragment =
            OnDemandSearchFragment().apply {
                this.featureId = featureId
                this.query = query
            }
    }
}

// Keeps the value in the fragment arguments under the property name.
private class FeatureIdArgument(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
        // Creates an empty bundle on first access, so reading before anything was set returns null
        // instead of failing in requireArguments.
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        val bundle = fragment.requireArguments()
        return bundle.get(property.name) as String?
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        val bundle = fragment.requireArguments()
        // Merges just this one key into the bundle and leaves other arguments intact; a null value
        // is stored as a null entry.
        bundle.putAll(bundleOf(property.name to value))
    }
}

// Keeps the value in the fragment arguments under the property name.
private class QueryArgument(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        val bundle = fragment.requireArguments()
        return bundle.get(property.name) as String?
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
        // Same lazy bundle creation as the getter, so writing works on a fragment that had no
        // arguments yet.
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        val bundle = fragment.requireArguments()
        bundle.putAll(bundleOf(property.name to value))
    }
}
