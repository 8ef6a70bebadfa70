/*
 * Shows the record-message screen through a RecordMessageFragmentVM bound into its layout and acts
 * as that view model's view. On attach it finds a RecordMessageHost, whose PageNavigator is passed
 * to load once the view exists; share requests go out through the hosting activity.
 */
package recordmessage

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.share.EmailIntent
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM
import app.databinding.RecordMessageFragmentBinding

internal class RecordMessageFragment : BaseFragment(
    LayoutIds.recordMessageFragment
), RecordMessageFragmentVM.RecordMessageView {

    private var host: RecordMessageHost? = null
    private val viewModel by FragmentAIMViewModelLazy(this, RecordMessageFragmentVM::class, { this }, null)
    private val binding by FragmentViewBindingProperty<RecordMessageFragmentBinding>()

    override fun bindViewModel(vm: RecordMessageFragmentVM) {
        binding.setViewModel(vm)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is tried first, with the context as fallback; with no parent only
        // the context is tried, and if neither is a host the error is logged and host stays null.
        try {
            parentFragment?.let { parent ->
                host = try {
                    parent as RecordMessageHost
                } catch (e: ClassCastException) {
                    context as RecordMessageHost
                }
            } ?: run {
                host = context as RecordMessageHost
            }
        } catch (e: ClassCastException) {
            logError("${context::class.java.simpleName} must implement ${RecordMessageHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(view = this)
        // With no host, load receives a null navigator.
        viewModel.load(pageNavigator = host?.getSearchParams())
    }

    override fun showShareSheet(email: EmailIntent?) {
        // Nothing is sent when the fragment has no activity or the email is null.
        activity?.let { email?.send(context = it) }
    }
}
