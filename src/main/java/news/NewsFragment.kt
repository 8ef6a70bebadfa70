/*
 * Shows a news screen. The fragment keeps its feature id in its arguments and finds a
 * NewsFragmentHost when it is attached. Once the view exists, it hands itself, the id and the
 * host's page navigator to NewsFragmentVM and wires up the data binding. FragmentArg backs the id
 * with the arguments Bundle, so the value that newInstance sets is read back later through the
 * same property.
 */
package news

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.bootstrap.LayoutIds
import app.databinding.NewsFragmentBinding
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.news.NewsFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NewsFragment : BaseFragment(LayoutIds.fragment_news), NewsFragmentVM.View2 {

    private var host: NewsFragmentHost? = null
    private val viewModel: NewsFragmentVM by FragmentAIMViewModelLazy(this, NewsFragmentVM::class, { this }, null)
    private val binding by FragmentViewBindingProperty<NewsFragmentBinding>()
    /**
     * Stored under the key "featureId", so renaming the property changes the key and older
     * arguments would no longer be found.
     */
    private var featureId by FragmentArg<String>(this)
    companion object {
        fun newInstance(featureId: String?): NewsFragment {
            return NewsFragment().apply {
                this.featureId = featureId
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent fragment that implements the host takes priority; otherwise the context
            // must implement it, and a failed cast is logged while host stays null.
            host = parentFragment as? NewsFragmentHost ?: context as NewsFragmentHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${NewsFragmentHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        // Runs after setView; when no host was found, the view model receives a null navigator.
        viewModel.attach(featureId, host?.getPageNavigator())
        binding.setFragment(this)
    }

    override fun bindViewModel(vm: NewsFragmentVM) {
        binding.setViewModel(vm)
    }

}

/**
 * Keeps the value in the fragment's arguments, keyed by the property name.
 */
private class FragmentArg<T>(private val fragment: Fragment) : ReadWriteProperty<Fragment, T?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        // A read also installs an empty Bundle when none exists, so a value that was never set
        // reads as null.
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        val bundle = fragment.requireArguments()
        @Suppress("UNCHECKED_CAST")
        return bundle.get(property.name) as T?
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        val bundle = fragment.requireArguments()
        bundle.putAll(bundleOf(property.name to value))
    }
}
