/*
 * Holds one contact for a list row and, when notifyContactSelected is called, passes it to the
 * owner's onContactClicked; style and strings are set from outside.
 */
package com.renvolia.templateapp.viewmodel.adapter.contacts

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import contact.Contact

class ContactVM : SingleListenerViewModel<ContactVM.Listener>() {

    // STYLE
    lateinit var style: Styles.Style
    // STRINGS
    lateinit var strings: Languages.Language.Strings
    // CONTACT
    private var contact: Contact? = null

    // region GETTERS
    fun getContact(): Contact? = contact
    // endregion

    fun setContact(contact: Contact) {
        this.contact = contact
    }

    interface Listener : SingleListenerViewModel.Owner<ContactVM> {
        fun onContactClicked(contact: Contact)
    }


    fun notifyContactSelected() {
        // Does nothing until setContact has run, or when no owner is registered.
        contact?.let { contact -> owner?.onContactClicked(contact) }
    }

    override fun onStart() {
        super.onStart()
    }
}
