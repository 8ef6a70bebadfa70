/*
 * Sleep-timer screen that looks up a SleepTimerHost during attach. When the view is created, it
 * passes that host's page navigator to the view model. onAttach runs before onViewCreated in the
 * fragment lifecycle. If no host was found, attachRouter receives null.
 */
package app.fragment.sleeptimer

import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.databinding.FragmentSleepTimerBinding
import app.hilt.BaseFragment
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM
import app.util.log.logError

class SleepTimerFragment: BaseFragment(LayoutIds.FRAGMENT_SLEEP_TIMER), SleepTimerFragmentVM.Listener {

    private val viewModel2: SleepTimerFragmentVM by FragmentAIMViewModelLazy(this, SleepTimerFragmentVM::class, { this }, null)
    private val binding: FragmentSleepTimerBinding by FragmentViewBindingProperty()
    private var listener: SleepTimerHost? = null

    override fun bindViewModel(vm: SleepTimerFragmentVM) {
        binding.viewModel = vm
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel2.apply {
            setView(this@SleepTimerFragment)
            attachRouter(listener?.getSearchParams())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent fragment is tried first as host, then the activity context. If neither
            // implements SleepTimerHost, the error is logged and listener stays null.
            listener = if (parentFragment == null) context as SleepTimerHost
            else try {
                parentFragment as SleepTimerHost
            } catch (e: ClassCastException) {
                context as SleepTimerHost
            }
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${SleepTimerHost::class.java.simpleName}")
        }
    }
}
