/*
 * Declares the callbacks a contacts screen's host provides: opening email, WhatsApp, SMS, an email
 * chooser or the dialer, and supplying optional search parameters.
 */
package app.contacts

import app.feature2.PageNavigator
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.WhatsAppIntent

interface ContactsFragmentListener {
    fun openEmail(email: EmailIntent)
    fun openWhatsApp(whatsApp: WhatsAppIntent)
    fun sendSms(telephone: DialerIntent, message: String)
    fun openEmailChooser(emailAddresses: Array<out String>)
    fun callTelephone(telephone: DialerIntent)
    fun getSearchParams(): PageNavigator?
}
