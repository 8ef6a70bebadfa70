/*
 * Shows one schedule episode. The day of the year and the episode index live in the fragment's
 * arguments bundle, so they survive recreation. On view creation both values go to the view model
 * to load the episode. onViewModelReady binds the view model into the layout. Analytics events
 * passed to onEvent get the episode title from the view model. Instances should come from create,
 * because the getters expect both values to be stored already.
 */
package app.schedule.detail

import app.hilt.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsManager
import app.events.AnalyticsEvent
import app.events.EventListener
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.FragmentScheduleDetailBinding
import com.renvolia.templateapp.viewmodel.fragment.schedule.scheduledetail.ScheduleDetailFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/***********************************************************
 * Fragment
 **********************************************************/
class ScheduleDetailFragment :
    BaseFragment(R.layout.fragment_schedule_detail), ScheduleDetailFragmentVM.View2, EventListener {
    /***********************************************************
     * Data
     **********************************************************/

    private val viewModel : ScheduleDetailFragmentVM by FragmentAIMViewModelLazy(this, ScheduleDetailFragmentVM::class, { this }, null)
    private val binding : FragmentScheduleDetailBinding by FragmentViewBindingProperty()

    // Stored in the fragment arguments under the property name
    var dayOfTheYear : Int by object : ReadWriteProperty<Fragment, Int> {
        // Creates an empty arguments bundle on first access so requireArguments cannot fail, then
        // looks the value up by the Kotlin property name, for example the key dayOfTheYear.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            // The value must already be stored, as create does; a missing key returns null, and
            // the cast to a non-null Int then throws.
            return args.get(property.name) as Int
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            // putAll with a one-entry bundle adds or replaces only this key, keeping other
            // arguments such as episodeIdx in place.
            args.putAll(bundleOf(property.name to value))
        }
    }

    // Stored in the fragment arguments under the property name
    var episodeIdx : Int by object : ReadWriteProperty<Fragment, Int> {
        // Same bundle-backed storage as dayOfTheYear, here under the key episodeIdx.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            return args.get(property.name) as Int
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            args.putAll(bundleOf(property.name to value))
        }
    }

    /***********************************************************
     * EventListener
     **********************************************************/

    override fun onEvent(ev: AnalyticsEvent) {
        // Fills the schedule-detail title placeholder on the incoming analytics event with the
        // current episode title from the view model.
        ev.placeHolders[AnalyticsManager.PlaceholderKey.SCHEDULE_DETAIL_TITLE] = viewModel.getEpisodeTitle()
    }

    /***********************************************************
     * Fragment lifecycle
     **********************************************************/

    override fun onViewCreated(v: View, b: Bundle?) {

        // Registers this fragment as the view model's view, then loads the episode identified by
        // the two argument values.
        viewModel.setView(this)

        viewModel.loadEpisode(dayOfTheYear, episodeIdx)

        // Gives the layout binding access to the fragment itself.
        binding.fragment = this

    }


    /***********************************************************
     * Our MV
     **********************************************************/
    override fun onViewModelReady(vm: ScheduleDetailFragmentVM) {

        // Binds the view model into the layout once it is ready.
        binding.vm = vm

    }

    /***********************************************************
     * Factory
     **********************************************************/

    companion object {
        /**
         * Both assignments go through the delegates, so the values land in a fresh arguments
         * bundle before the fragment is attached.
         */
        fun create(dayOfTheYear: Int, episodeIdx: Int) = ScheduleDetailFragment().apply {
            this.dayOfTheYear = dayOfTheYear
            this.episodeIdx = episodeIdx
        }
    }
}
