/*
 * Shows a pager of schedule details, starting from an optional day of the year and an optional
 * index within that day. Both values are stored in the fragment arguments; a stored null is read
 * back as null. On attach, the fragment takes its host from the context, which should implement
 * ScheduleDetailPagerHost. On view creation it registers with its view model and passes the two
 * values plus the host's page data to load. onViewModelReady binds the view model into the layout.
 */
package app.schedule.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.hilt.BaseFragment
import app.util.log.logError
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.ScheduleDetailPagerFragmentBinding
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailPagerFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ScheduleDetailPagerFragment : BaseFragment(R.layout.fragment_schedule_detail_pager), ScheduleDetailPagerFragmentVM.View2 {
    /***********************************************************
     * Data
     **********************************************************/
    private var pageHost: ScheduleDetailPagerHost? = null

    private val viewModel : ScheduleDetailPagerFragmentVM by FragmentAIMViewModelLazy(this, ScheduleDetailPagerFragmentVM::class, { this }, null)
    private val binding : ScheduleDetailPagerFragmentBinding by FragmentViewBindingProperty()

    // the day of the year that we want to show schedule detail from
    private var dayOfTheYear: Int? by object : ReadWriteProperty<Fragment, Int?> {
        // Creates the arguments bundle on first access, then reads the key dayOfTheYear; an absent
        // key and a stored null both give null, which the nullable cast accepts.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            return args.get(property.name) as Int?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            // bundleOf keeps a null value as a null entry, so setting null still writes the key.
            args.putAll(bundleOf(property.name to value))
        }
    }

    // the index within that day of the detail that we want to show
    private var startIdx: Int? by object : ReadWriteProperty<Fragment, Int?> {
        // Same storage as dayOfTheYear, under the key startIdx.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            return args.get(property.name) as Int?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            args.putAll(bundleOf(property.name to value))
        }
    }

    /***********************************************************
     * Fragment overrides
     **********************************************************/

    override fun onViewCreated(v: View, b: Bundle?) {

        viewModel.setView(this)

        // pageHost is null when the context does not implement the host interface, and in that
        // case null page data is passed to load.
        viewModel.load(startIdx, dayOfTheYear, pageHost?.getPageData())

    }

    /***********************************************************
     * Other overrides
     **********************************************************/

    override fun onViewModelReady(vm: ScheduleDetailPagerFragmentVM) {

        binding.setVm(vm)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is caught and only logged, which leaves pageHost null instead of
            // failing the attach.
            pageHost = context as ScheduleDetailPagerHost
        } catch (e : ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${ScheduleDetailPagerHost::class.java.simpleName}" )
        }
    }

    /***********************************************************
     * Companion Object (Factory)
     **********************************************************/

    companion object {

        /**
         * Either value may be null; the values are stored as given and handed to the view model
         * when the view is created.
         */
        fun create(dayOfTheYear: Int?, startIdx: Int?) = ScheduleDetailPagerFragment().apply {
            this.dayOfTheYear = dayOfTheYear
            this.startIdx = startIdx
        }
    }
}
