/*
 * Hands the search parameters from the hosting context to the view model, then links the fragment
 * and view model to the data-binding layout. The fragment lifecycle runs onAttach before
 * onViewCreated, so host has already been set, or has failed to be set, when getSearchParams is
 * read.
 */
package app.schedule2

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View

import app.bootstrap.LayoutIds
import app.util.log.logError

import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.ScheduleFragmentBinding
import com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM

class ScheduleFragment : BaseFragment(LayoutIds.scheduleFragment), ScheduleFragmentVM.View2 {

    private var host: ScheduleHost? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        viewModel.setup(host?.getSearchParams())
        binding.setFragment(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the context does not implement ScheduleHost, the error is only logged and host
            // stays null, so setup receives null.
            host = context as ScheduleHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${ScheduleHost::class.java.simpleName}")
        }
    }

    private val viewModel by FragmentAIMViewModelLazy(this, ScheduleFragmentVM::class, { this }, null)
    private val binding by FragmentViewBindingProperty<ScheduleFragmentBinding>()

    override fun bindViewModel(vm: ScheduleFragmentVM) {
        binding.setViewModel(vm)
    }

}
