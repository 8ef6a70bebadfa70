/*
 * Shows a SelbeRel feed, keeping a feature id and a feed id in the fragment arguments and taking
 * the attaching context as its host. When the view is created, it registers with
 * SelbeRelFragmentVM, asks it to load using both ids and the host's page navigator, and sets the
 * binding's lifecycle owner. bindViewModel passes the view model to the binding. FragmentArg is
 * private to this file, so it does not clash with the class of the same name next to NewsFragment.
 */
package selberel

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.bootstrap.LayoutIds
import app.databinding.SelbeRelFragmentBinding
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.youtube.selberel.SelbeRelFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SelbeRelFragment : BaseFragment(LayoutIds.fragment_you_tube_feed), SelbeRelFragmentVM.Host {

    private var host: SelbeRelFragmentHost? = null
    private val viewModel: SelbeRelFragmentVM by FragmentAIMViewModelLazy(this, SelbeRelFragmentVM::class, { this }, null)
    private val binding by FragmentViewBindingProperty<SelbeRelFragmentBinding>()
    /**
     * Both ids live in the arguments Bundle under their property names, so they are restored along
     * with the arguments when the fragment is re-created.
     */
    private var featureId by FragmentArg<String>(this)
    private var feedId by FragmentArg<String>(this)

    companion object {
        fun newInstance(featureId: String?, feedId: String?): SelbeRelFragment {
            return SelbeRelFragment().apply {
                this.featureId = featureId
                this.feedId = feedId
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Only the context is checked, never a parent fragment; if the cast fails, the error
            // is logged, host stays null, and load then receives a null navigator.
            host = context as SelbeRelFragmentHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${SelbeRelFragmentHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.load(featureId, feedId, host?.getPageNavigator())
        binding.bindLifecycleOwner(this)
    }

    override fun bindViewModel(vm: SelbeRelFragmentVM) {
        binding.setViewModel(vm)
    }

}

/**
 * Keeps the value in the fragment's arguments, keyed by the property name.
 */
private class FragmentArg<T>(private val fragment: Fragment) : ReadWriteProperty<Fragment, T?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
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
