/*
 * Settings screen fragment that links its view model to the host's navigator and, on refresh,
 * restarts the app from its launch activity. onAttach resolves the host first so that
 * onViewCreated can pass its navigator on; without a host the view model gets null.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import app.R
import app.hilt.BaseFragment
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.settings.SettingsFragmentVM
import app.databinding.FragmentSettingsBinding

class SettingsFragment: BaseFragment(R.layout.fragment_settings), SettingsFragmentVM.Listener
{
    override fun onViewCreated(view:View, savedInstanceState:Bundle?)
    {
        viewModel.setView(this)
        viewModel.attachRouter(listener?.getSearchParams())
    }

    override fun bindViewModel(vm: SettingsFragmentVM) {binding.vm = vm}

    // Does nothing if detached or if the package has no launch intent; otherwise the new task
    // replaces the current one, and every activity in this task's affinity is finished.
    override fun onRefresh()
    {
        val context:Context = context ?: return
        val homePackage = context.applicationContext.packageName
        val intent:Intent? = context.packageManager.getLaunchIntentForPackage(homePackage)

        if (intent == null)
            return

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)

        val activity = activity ?: return
        ActivityCompat.finishAffinity(activity)
    }

    override fun onAttach(context:Context)
    {
        super.onAttach(context)
        try
        {
            // A parent fragment is tried first as host and the activity context is the fallback;
            // if neither implements it, only an error is logged.
            listener = if (parentFragment == null) context as SettingsHost else
                try {parentFragment as SettingsHost}
                catch (_: ClassCastException) {context as SettingsHost}
        }
        catch (_:ClassCastException) {logError(this, "${context.javaClass.simpleName} must implement ${SettingsHost::class.java.simpleName}")}
    }

    // ====================== Vars & View Model ====================== //
    private var listener:SettingsHost? = null

    private val viewModel:SettingsFragmentVM by FragmentAIMViewModelLazy(this, SettingsFragmentVM::class, { this }, null)

    private val binding:FragmentSettingsBinding by FragmentViewBindingProperty()

}
