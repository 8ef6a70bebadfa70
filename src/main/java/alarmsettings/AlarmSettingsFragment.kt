/*
 * Alarm settings screen that binds its view model to the alarm scheduler, the stored alarm item
 * and the host's navigation parameters. onAttach keeps the hosting context as an
 * AlarmSettingsHost. The view model calls back through Navigator, and back closes the screen
 * through that host.
 */
package alarmsettings

import app.hilt.BaseFragment
import alarm.AlarmScheduler
import alarm4.AlarmStore
import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.AlarmSettingsFragmentVM
import app.databinding.AlarmSettingsFragmentBinding

class AlarmSettingsFragment : BaseFragment(LayoutIds.fragment_alarm_settings), AlarmSettingsFragmentVM.Navigator {

    private val viewModel: Lazy<AlarmSettingsFragmentVM> =
            FragmentAIMViewModelLazy(this, AlarmSettingsFragmentVM::class, { this }, null)

    private var host: AlarmSettingsHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that is not an AlarmSettingsHost throws here. The error is logged and host
            // stays null, so pageNavigator is bound as null and back does nothing.
            host = context as AlarmSettingsHost
        } catch (e: ClassCastException) {
            logError(this, "${context.javaClass.simpleName} must implement ${AlarmSettingsHost::class.java.simpleName}")
        }
    }

    /**
     * This runs after onAttach, so by the time host is read for pageNavigator it is either set or
     * known to be null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set the view model navigator
        viewModel.value.setListener(this)

        // get the view model
        val vm = viewModel.value

        // bind the view model
        vm.bind(
            alarmProvider = AlarmScheduler,
            alarm = AlarmStore.getAlarmItem(),
            pageNavigator = host?.getSearchParams()
        )
    }

    override fun onViewModelReady(vm: AlarmSettingsFragmentVM) {
        binding.run {
            setVm(vm)
        }
    }

    private val bindingProperty = FragmentViewBindingProperty<AlarmSettingsFragmentBinding>()
    val binding by bindingProperty

    override fun back() {
        host?.close()
    }
}
