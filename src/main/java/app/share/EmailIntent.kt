package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.context2.R
import app.util.log.logErrorWithThrowable

/**
 * Use the email intent to allow the user to send an email. Generate the email intent, set email addresses,
 * subject, text, and any attachments (list of file URIs) Use the [send] method to send the email.
 */
class EmailIntent(
    private val recipients: Array<String>,
    private val subject: String? = null,
    private val text: String? = null,
    private val attachments: ArrayList<Uri>? = null,
    private val chooserTitle: String? = null

) {

    /**
     * Send email
     *
     * @param context Widget context
     */
    fun send(context: Context): Boolean {

        // SEND_MULTIPLE is used even without attachments, so EXTRA_STREAM can carry a list of
        // URIs.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "vnd.android.cursor.dir/email"
        intent.putExtra(Intent.EXTRA_EMAIL, recipients)

        attachments?.let {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, it)
            // Receiving apps need read access to the attachment content URIs, or they cannot open
            // them.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        subject?.let { intent.putExtra(Intent.EXTRA_SUBJECT, subject) }

        text?.let { intent.putExtra(Intent.EXTRA_TEXT, text) }

        val sendIntent = Intent.createChooser(
            intent,
            chooserTitle ?: context.getString(R.string.send_email)
        )
        // Needed because the context may not be an Activity; launching from one without NEW_TASK
        // throws.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        var success = true

        // Any launch failure, including no matching app, is logged and returned as false.
        try {
            context.startActivity(sendIntent)
        } catch (e: Exception) {
            logErrorWithThrowable(this, e, "Error sending email")
            success = false
        }

        return success
    }
}
