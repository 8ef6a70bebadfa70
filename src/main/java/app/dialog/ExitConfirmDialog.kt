/*
 * Shows an alert that cannot be dismissed and whose only button finishes every activity in the
 * current affinity. The optional message is stored in the fragment arguments at construction and
 * read back in onCreateDialog. Any missing title, message or button text falls back to an empty
 * string.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.context2.Strings

class ExitConfirmDialog(exitMessage: String? = null) : DialogFragment() {
    private fun closeApp(dialog: DialogInterface, which: Int) {
        // The safe call skips finishing when the fragment is detached, since activity is then
        // null.
        activity?.finishAffinity()
    }

    init {
        isCancelable = false
        arguments = Bundle().apply { putString("exitMessage", exitMessage) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val exitTitle = context?.getString(Strings.exitTitle) ?: ""
        val exitMessage = arguments?.getString("exitMessage") ?: ""
        val exitButton = context?.getString(Strings.exitButton) ?: ""

        return AlertDialog.Builder(context)
            .setTitle(exitTitle)
            .setMessage(exitMessage)
            .setCancelable(false)
            .setNeutralButton(exitButton) { dialog, which ->
                closeApp(dialog, which)
            }
            .create()
    }
}
