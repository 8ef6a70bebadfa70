/*
 * Shows a web page through WebViewFragmentVM. Its url, featureId and title live in the fragment
 * arguments through three identical delegates keyed by property name, so they are set once in
 * newInstance and read back after recreation. On view creation the view model receives them
 * together with the host's search params, and share requests go back to the host.
 */
package app.webview

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.bootstrap.LayoutIds
import app.hilt.BaseFragment
import app.share.ShareSheet
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.webview.WebViewFragmentVM
import app.databinding.WebViewFragmentBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class WebViewFragment : BaseFragment(LayoutIds.fragment_web_view), WebViewFragmentVM.WebPageView {

    // URL of the web page, kept in the fragment arguments.
    var url by UrlProperty(this)

    // ID of the feature, kept in the fragment arguments.
    var featureId by FeatureIdProperty(this)

    // Title to display in the web view frame, kept in the fragment arguments.
    var title by TitleProperty(this)

    // View model.
    private val viewModel: WebViewFragmentVM by FragmentAIMViewModelLazy(this, WebViewFragmentVM::class, { this }, null)

    // Data binding object.
    private val binding: WebViewFragmentBinding by FragmentViewBindingProperty()

    // Listener.
    private var host : WebViewHost? = null

    companion object {
        /**
         * Each assignment writes into the arguments, creating the Bundle first; a null argument is
         * stored as a null entry.
         */
        fun newInstance(url: String? = null, featureId: String? = null, title: String? = null) = WebViewFragment().apply {
            this.url  = url
            this.featureId = featureId
            this.title = title
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the context is not a WebViewHost the error is only logged and host stays null, so
        // search params are null and share requests are dropped.
        try {
            host = context as WebViewHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${WebViewHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView runs before loadFeature so the view model can call back into this fragment while
        // loading.
        viewModel.setView(this)
        viewModel.loadFeature(
            url,
            featureId,
            host?.getSearchParams(),
            title
        )
    }

    override fun bindViewModel(vm: WebViewFragmentVM) {
        binding.setVm(vm)
    }

    override fun showWebContent(shareWebsite: ShareSheet) {
        host?.onShareTrack(shareWebsite)
    }

    // Delegate to simplify usage of the "url"'s bundle value.
    class UrlProperty(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        /**
         * Uses the fragment captured at construction rather than thisRef and reads the key named
         * after the property, e.g. "url". It returns null when the key is absent, and a non-string
         * under that key throws ClassCastException.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            // putAll with a single-entry Bundle overwrites any earlier value for the same key.
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // Delegate to simplify usage of the "featureId"'s bundle value.
    class FeatureIdProperty(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        /**
         * Same logic as UrlProperty; only the property name, and so the key, differs.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // Delegate to simplify usage of the "title"'s bundle value.
    class TitleProperty(private val fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        /**
         * Same logic again, reading and writing the "title" key.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            return fragment.requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

}
