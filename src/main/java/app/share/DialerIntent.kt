package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.log.logErrorWithThrowable

/**
 * Create a new dialer intent for a given number to allow the user to dial the number on
 * their phone.
 *
 * @param number String: phone number to call
 */
class DialerIntent(private val number: String) {
    /**
     * Allow the user to dial a number on their phone by launching a dialer intent.
     *
     * @param context Widget context
     */
    fun dial(context: Context): Boolean {

        val intent = Intent(Intent.ACTION_DIAL)
        // Lets a non-Activity context start the dialer. The assignment replaces any flags set
        // earlier.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // ACTION_DIAL only fills in the number, and the user still places the call. The number is
        // inserted as given.
        intent.data = Uri.parse("tel:$number")
        var success = true

        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            logErrorWithThrowable(this, e, "Error invoking dialer")

            success = false
        }

        return success
    }

    /**
     * Allow the user to send a message to the dialed number.
     *
     * @param context Widget context
     * @param message message to send
     */
    fun sendSms(context: Context, message: String): Boolean {
        val smsNumberUri = "smsto:$number"
        val telURI = Uri.parse(smsNumberUri)
        // The smsto: scheme limits the handlers to messaging apps.
        val intent = Intent(Intent.ACTION_SENDTO, telURI)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // "sms_body" is the extra messaging apps read for the prefilled text.
        intent.putExtra("sms_body", message)

        var success = true

        // Returns false instead of throwing when no app handles the intent.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            logErrorWithThrowable(this, e, "Error invoking messaging app")

            success = false
        }

        return success
    }
}
