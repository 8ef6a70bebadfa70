/*
 * Inflates the loading layout into a new Dialog and puts the given message, or the default loading
 * string, into its message view.
 */
package app.binding.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView
import app.bootstrap.LayoutIds
import app.binding.text.StringIds
import app.bootstrap.ViewIds

/**
 * Builds a non-cancelable dialog for displaying loading content
 */
class LoadingDialogFactory {

    companion object {

        fun createDialog(context: Context, message: String?): Dialog {
            val loadingDialog = Dialog(context)
            // Inflated without a parent, so layout params on the XML root are not applied.
            val dialogView = LayoutInflater.from(context).inflate(LayoutIds.loadingDialog, null)

            // Setup runs only if inflation gives a view; otherwise the dialog is returned empty.
            dialogView?.let {
                val tvMessage = it.findViewById<TextView>(ViewIds.message)
                tvMessage?.apply {
                    text = message ?: context.getString(StringIds.loading)
                }
                loadingDialog.setContentView(dialogView)
                loadingDialog.setCancelable(false)
                // A transparent window background leaves only the inflated layout visible.
                loadingDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // The dialog is not shown here; the caller shows and dismisses it.
            return loadingDialog
        }
    }
}
