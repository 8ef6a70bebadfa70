/*
 * Shows the on-demand channels for one feature. newInstance stores the feature id in the fragment
 * arguments, and onAttach finds a listener in the parent fragment or the activity. onViewCreated
 * then gives the view model this view, the id and the listener's search params so it can load the
 * feature. The view model calls back into bindViewModel to wire itself and this fragment into the
 * layout binding.
 */
package app.ondemand

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.bootstrap.LayoutIds
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM
import app.databinding.FragmentOnDemandChannelsBinding2 as FragmentOnDemandChannelsBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * On demand channels fragment class.
 */
class OnDemandChannelsFragment : BaseFragment(LayoutIds.onDemandChannels),
        OnDemandChannelsFragmentVM.View {

    // region Variables
    /**
     * The listener to communicate with the parent or activity
     */
    private var listener: OnDemandChannelsListener? = null

    /**
     * The view model
     */
    private val viewModel: OnDemandChannelsFragmentVM by FragmentAIMViewModelLazy(
            this,
            OnDemandChannelsFragmentVM::class,
            { this },
            null
    )

    /**
     * The binding
     */
    private val binding: FragmentOnDemandChannelsBinding by FragmentViewBindingProperty()

    /**
     * The feature id, kept in the fragment arguments
     */
    private var featureId: String? by object : ReadWriteProperty<Fragment, String?> {
        // Reads the value stored under the property name, featureId, from the arguments, creating
        // an empty bundle first if none exists. An unset key gives null.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            val fragment = this@OnDemandChannelsFragment
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            return fragment.requireArguments().get(property.name) as String?
        }

        // Because the value lives in the arguments bundle, it survives the fragment being
        // recreated. putAll replaces only this key and leaves any other arguments as they are.
        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            val fragment = this@OnDemandChannelsFragment
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }
    }
    // endregion Variables

    // region Functions
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view is set before loading so the view model has somewhere to deliver its results.
        viewModel.setView(this)
        // If onAttach found no listener, the search params are passed as null.
        viewModel.loadFeature(featureId, listener?.getSearchParams())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The parent fragment is tried first. The activity context is used only when there is
            // no parent or the parent doesn't implement the listener.
            val parent = parentFragment
            listener = if (parent == null) {
                context as OnDemandChannelsListener
            } else {
                // Fall back to the activity when the parent doesn't implement the listener
                try {
                    parent as OnDemandChannelsListener
                } catch (ex: ClassCastException) {
                    context as OnDemandChannelsListener
                }
            }
        } catch (ex: ClassCastException) {
            // Reached when neither candidate implements the listener. The listener stays null and
            // the fragment carries on, and the message names the context class even when a parent
            // was tried.
            logError(
                this, "${context::class.java.simpleName} must implement " +
                        OnDemandChannelsListener::class.java.simpleName
            )
        }
    }

    override fun bindViewModel(vm: OnDemandChannelsFragmentVM) {
        this.binding.viewModel = vm
        // The fragment itself serves as the layout's listener.
        this.binding.listener = this
    }
    // endregion Functions

    // region Companion
    /**
     * The [OnDemandChannelsFragment] companion
     */
    companion object {

        /**
         * Returns a new instance of the on demand channels fragment
         */
        fun newInstance(
                featureId: String?
        ): OnDemandChannelsFragment =
                OnDemandChannelsFragment().apply {
                    // Setting the id here creates the arguments bundle before the fragment is
                    // attached.
                    this.featureId = featureId
                }

    }
    // endregion Companion
}
