/*
 * Builds the contact options menu from values held by AppCore and the given localized strings.
 * Each buildItems call replaces items with a fresh list. Items stays null until the first call,
 * and reset leaves it untouched.
 */
package contact

import app.bootstrap.DrawableResources
import app.util.log.logDebug
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup

object ContactMenu {

    var items: List<Contact>? = null; private set

    fun reset() {
        // intentionally empty
    }

    fun buildItems(strings: Languages.Language.Strings) {
        logDebug(this, "init")

        // Entries are added in a fixed order: call, SMS, email, record, WhatsApp. Call, SMS, email
        // and WhatsApp each appear only when their AppCore value is non-null and non-empty, and a
        // missing title string gives an empty title. For example, telephone "" with whatsApp set
        // yields no call entry but a WhatsApp one.
        items = mutableListOf<Contact>().apply {

            // telephone directory
            AppCore.telephone?.let {
                if (it.isNotEmpty()) {
                    add(Contact(Contact.ContactType.CALL, DrawableResources.ic_call, strings.options_menu_call_studio ?: ""))
                }
            }

            // sms directory
            AppCore.smsNumber?.let {
                if (it.isNotEmpty()) {
                    add(Contact(Contact.ContactType.SMS, DrawableResources.ic_sms, strings.options_menu_sms ?: ""))
                }
            }

            // email
            AppCore.stationEmail?.let {
                if (it.isNotEmpty()) {
                    add(Contact(Contact.ContactType.EMAIL, DrawableResources.ic_email, strings.options_menu_email ?: ""))
                }
            }

            // record
            if (!(AppCore.getCurrentFeaturesByType(Startup.FeatureType.RECORD_AUDIO).isNullOrEmpty())) {
                add(Contact(Contact.ContactType.RECORD, DrawableResources.ic_record, strings.options_menu_record_message ?: ""))
            }

            // whatsap
            AppCore.whatsApp?.let {
                if (it.isNotEmpty()) {
                    add(Contact(Contact.ContactType.WHATSAPP, DrawableResources.ic_whatsapp, strings.options_menu_whatsapp ?: ""))
                }
            }

        }

    }

}
