/*
 * Shows contacts and passes every contact action to a host listener. onAttach takes the listener
 * from the parent fragment, or else from the host context. The fragment lifecycle runs onAttach
 * before onViewCreated, so the listener is set when onViewCreated registers this fragment with the
 * view model and loads contacts with the listener's search parameters. The view model then calls
 * the View methods below, and each one forwards to the listener.
 */
package app.contacts

import app.hilt.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import app.bootstrap.LayoutIds
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.WhatsAppIntent
import app.util.log.logError
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import app.databinding.FragmentContactsBinding
import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM

class ContactsFragment : BaseFragment(LayoutIds.fragment_contacts), ContactsFragmentVM.View {

    private val viewModel: ContactsFragmentVM
    by FragmentAIMViewModelLazy(this, ContactsFragmentVM::class, { this }, null)

    private val binding: FragmentContactsBinding
    by FragmentViewBindingProperty<FragmentContactsBinding>()

    /**
     * Stays null when neither the parent fragment nor the context implements the interface. In
     * that case the load receives null search parameters and every forwarded action is dropped.
     */
    private var listener: ContactsFragmentListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setView(this)
        viewModel.loadContacts(listener?.getSearchParams())
    }

    override fun bindViewModel(vm: ContactsFragmentVM) {
        binding.setViewModel(vm)
        binding.setFragment(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Prefer the parent fragment as listener, falling back to the host context
            parentFragment?.let {
                listener = try {
                    it as ContactsFragmentListener
                } catch (e: ClassCastException) {
                    // A parent that does not implement the interface falls back to the host
                    // context, and if that cast also fails, the outer catch handles it.
                    context as ContactsFragmentListener
                }
            } ?: run {
                listener = context as ContactsFragmentListener
            }
        } catch (e: ClassCastException) {
            // The failure is only logged, and this call leaves listener unassigned.
            logError(
                this, "${
                    context.javaClass.simpleName
                } must implement ${
                    ContactsFragmentListener::class.java.simpleName
                }"
            )
        }
    }

    override fun composeEmail(email: EmailIntent) {
        listener?.openEmail(email)
    }

    override fun openWhatsApp(whatsApp: WhatsAppIntent) {
        listener?.openWhatsApp(whatsApp)
    }

    override fun sendSms(
        telephone: DialerIntent,
        message: String
    ) {
        listener?.sendSms(telephone, message)
    }

    override fun openEmailChooser(emailAddresses: Array<String>) {
        listener?.openEmailChooser(emailAddresses)
    }

    override fun dial(telephone: DialerIntent) {
        listener?.callTelephone(telephone)
    }
}
