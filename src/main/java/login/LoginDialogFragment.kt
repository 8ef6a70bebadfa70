/*
 * Inflates a data-bound login layout, gets its view model, registers itself as the model's
 * listener and then starts the model. The model calls back to bind itself, show a toast or
 * dismiss. A dismissal is passed on to a parent fragment that implements Dismissible.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import debug.DebugManager
import debug.R
import ig.DialogLoginBinding
import debugdialog.DebugHomeListener
import tg.DialogLoginFragmentVM

class LoginDialogFragment : Fragment(), DialogLoginFragmentVM.Listener, DebugHomeListener {

    private lateinit var binding: DialogLoginBinding
    private lateinit var viewModel: DialogLoginFragmentVM


    /**
     * The binding is assigned in onCreateView, so this callback must not arrive before that point.
     */
    override fun onViewModel(vm: DialogLoginFragmentVM) {
        binding.viewModel = vm
    }

    /**
     * Does nothing when there is no parent fragment or the parent is not Dismissible.
     */
    override fun dismiss() {
        (parentFragment as? Dismissible)?.dismiss()
    }

    override fun showToast() {
        Toast.makeText(context, R.string.toast_message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Falls back to an empty string when DebugManager has no app context.
     */
    override fun getTitle(): String = DebugManager.appContext?.getString(R.string.title) ?: ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_login, container, false
        )

        viewModel = ViewModelProviders.of(this).get(DialogLoginFragmentVM::class.java)
        viewModel.addListener(this)

        viewModel.start()

        binding.lifecycleOwner = this

        return binding.root
    }

}
