/*
 * Backs the contacts screen: loadContacts takes the menu items from ContactMenu, shows the
 * contacts page with the current CONTACT feature, and reports readiness. The listener from
 * getContactListener turns a clicked contact's type into a view action. It builds dialer, WhatsApp
 * or email intents from AppCore values, and it keeps the disposer from onEvent so onStop can
 * dispose it.
 */
package com.renvolia.templateapp.viewmodel.fragment.contacts

import app.base.SingleListenerViewModel
import app.binding.StationSwitcherCallbacks
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import contact.Contact
import contact.ContactMenu
import player.events.Disposer
import app.feature2.PageNavigator
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.WhatsAppIntent

class ContactsFragmentVM : SingleListenerViewModel<ContactsFragmentVM.View>() {

    interface View : Owner<ContactsFragmentVM> {
        fun composeEmail(intent: EmailIntent)
        fun openWhatsApp(intent: WhatsAppIntent)
        fun sendSms(intent: DialerIntent, prefix: String)
        fun openEmailChooser(emailAddresses: Array<String>)
        fun dial(intent: DialerIntent)
    }

    //region Observer interface
    private val contactListener = object : StationSwitcherCallbacks {
        override fun onEvent(disposer: Disposer) {
            this@ContactsFragmentVM.disposer = disposer
        }

        override fun onContactClick(item: Contact) {
            // Each listed type except RECORD needs its matching AppCore value, and when that value
            // is null the click does nothing. For example, an SMS contact with smsNumber set but
            // smsPrefix null calls sendSms with an empty prefix. Unlisted types fall to the empty
            // else.
            when (item.type) {
                Contact.ContactType.CALL -> {
                    AppCore.telephone?.let {
                        owner?.dial(DialerIntent(it))
                    }
                }

                Contact.ContactType.WHATSAPP -> {
                    AppCore.whatsApp?.let {
                        owner?.openWhatsApp(WhatsAppIntent(it))
                    }
                }

                Contact.ContactType.SMS -> {
                    AppCore.smsNumber?.let {
                        owner?.sendSms(DialerIntent(it), AppCore.smsPrefix ?: "")
                    }
                }

                Contact.ContactType.EMAIL -> {
                    AppCore.stationEmail?.let {
                        owner?.composeEmail(EmailIntent(arrayOf(it)))
                    }
                }

                Contact.ContactType.RECORD -> {
                    // RECORD is the one branch with no null guard; it passes recordAudioUrls as
                    // the address list for the chooser.
                    owner?.openEmailChooser(AppCore.recordAudioUrls)
                }

                else -> {}
            }
        }
    }
    //endregion

    fun getContactListener(): StationSwitcherCallbacks = contactListener

    /**
     * Holds the subscription handed over in onEvent until onStop disposes it.
     */
    private var disposer: Disposer? = null
    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        disposer = null
    }

    private var contacts: List<Contact>? = null
    fun getContacts() = contacts

    fun loadContacts(pageNavigator: PageNavigator?) {
        contacts = ContactMenu.items
        // The feature passed here is null when no CONTACT feature is current, since no fallback
        // feature is built as on the alarm page.
        pageNavigator?.showPageFor(
            PageNavigator.Page.CONTACTS, AppCore.getCurrentFeaturesByType(
                Startup.FeatureType.CONTACT
            ).firstOrNull()
        )
        owner?.onViewModelReady(this)
    }

}
