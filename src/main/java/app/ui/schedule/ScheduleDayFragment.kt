/*
 * Shows one schedule day through its view model. newInstance writes the day number into the
 * arguments bundle through a delegated property, so the number survives the fragment being made
 * again. onAttach takes the hosting context as a ScheduleDayHost. onViewCreated registers the
 * fragment with the view model and loads the day with the host's search parameters. If the host
 * does not implement the interface, the failure is only logged and the listener stays null, so
 * loadDay gets null search params.
 */
package app.ui.schedule

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.hilt.BaseFragment
import app.bootstrap.LayoutIds
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.ScheduleDayFragmentBinding as FragmentScheduleDayBinding
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduleday.ScheduleDayFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ScheduleDayFragment : BaseFragment(LayoutIds.scheduleDay), ScheduleDayFragmentVM.View2 {

    private val viewModel: ScheduleDayFragmentVM by FragmentAIMViewModelLazy(
        this,
        ScheduleDayFragmentVM::class,
        { this },
        null
    )
    private val binding: FragmentScheduleDayBinding by FragmentViewBindingProperty()

    // backed by the fragment's arguments bundle
    private var dayOfTheYear: Int? by object : ReadWriteProperty<Fragment, Int?> {
        // Creates the bundle when there is none, then stores the value under the property's name,
        // "dayOfTheYear". A null value is stored as a null entry.
        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int?) {
            val fragment: Fragment = this@ScheduleDayFragment
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            fragment.requireArguments().putAll(bundleOf(property.name to value))
        }

        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? {
            val fragment: Fragment = this@ScheduleDayFragment
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }
            // Bundle.get returns null for a missing key, so a fragment built without newInstance
            // loads with a null day. A value of another type under this key would make the cast
            // throw.
            return fragment.requireArguments().get(property.name) as Int?
        }
    }
    private var listener: ScheduleDayHost? = null
    // region open functions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // create the view model
        viewModel.setListener(this)
        // load the day
        viewModel.loadDay(dayOfTheYear, listener?.getSearchParams())
    }

    override fun bindViewModel(vm: ScheduleDayFragmentVM) {
        // init binding
        binding.viewModel = vm
        binding.bindLifecycleOwner(this)
    }

    // endregion

    // region override functions

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The as cast throws ClassCastException when the context is not a ScheduleDayHost, and
            // the catch below handles that.
            listener = context as ScheduleDayHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${ScheduleDayHost::class.java.simpleName}")
        }
    }

    // endregion

    // region companion object
    companion object Factory {

        /**
         * For example, newInstance(45) stores 45 under "dayOfTheYear", and onViewCreated later
         * reads it back for loadDay.
         */
        fun newInstance(dayOfTheYear: Int): ScheduleDayFragment {
            val fragment = ScheduleDayFragment()
            fragment.dayOfTheYear = dayOfTheYear
            return fragment
        }
    }
    // endregion

}
