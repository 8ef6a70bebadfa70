package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.log.logErrorWithThrowable

/**
 * Use the whatsapp intent to allow the user to send a message using WhatsApp.
 * Generate the whatsapp intent for a number. Use the [open]
 * method to complete the task.
 *
 * @param number phone number to send the message to
 */
class WhatsAppIntent(private val number: String) {
    companion object {

        /**
         * #TEL# is replaced by the number exactly as given, with no formatting or encoding.
         */
        private const val WHATSAPP_API_URL = "https://api.whatsapp.com/send?phone=#TEL#"
    }

    /**
     * Send the message - opens WhatsApp to send a message.
     *
     * @param context Widget context
     */
    fun open(context: Context): Boolean {

        // A VIEW intent on an https link opens WhatsApp if it claims the link, and otherwise a
        // browser.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri = WHATSAPP_API_URL.replace("#TEL#", number)
        intent.data = Uri.parse(uri)

        var success = true

        // A failure is logged and reported as false.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            logErrorWithThrowable(this, e, "Error invoking WhatsApp")
            success = false
        }

        return success
    }
}
