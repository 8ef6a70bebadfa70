/*
 * Shows the alarm days screen and, once its view exists, hands its view model the scheduler, the
 * stored alarm item and the host's navigator. The host is taken from the attaching context in
 * onAttach, which runs before onViewCreated, so the navigator is ready by then. If that cast
 * fails, only an error is logged and the navigator passed is null.
 */
package app.alarm

import app.hilt.BaseFragment
import alarm.AlarmScheduler
import alarm4.AlarmStore
import android.content.Context
import android.os.Bundle
import android.view.View
import app.R
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM
import app.databinding.AlarmSettingsDaysFragmentBinding

// Alarm days selection screen.
class AlarmSettingsDaysFragment: BaseFragment(R.layout.fragment_alarm_settings_days), AlarmSettingsDaysFragmentVM.View
{
    override fun onViewCreated(view:View, savedInstanceState:Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setView(this)
        viewModel.saveAlarmDays(AlarmScheduler, AlarmStore.getAlarmItem(), listener?.navigator)
    }

    override fun bindViewModel(vm:AlarmSettingsDaysFragmentVM) {binding.setVm(vm)}

    override fun onAttach(context:Context)
    {
        super.onAttach(context)
        try
        {
            // The host must be the activity itself; a failed cast leaves listener null.
            listener = context as AlarmDaysHost
        }
        catch (_:ClassCastException)
        {
            logError(this, context.javaClass.getSimpleName() + " must implement " + AlarmDaysHost::class.java.simpleName)
        }
    }

    // ====================== Vars & View Model ====================== //
    private var listener:AlarmDaysHost? = null

    private val viewModel:AlarmSettingsDaysFragmentVM by FragmentAIMViewModelLazy(this, AlarmSettingsDaysFragmentVM::class, { this }, null)

    val binding:AlarmSettingsDaysFragmentBinding by FragmentViewBindingProperty()
}
