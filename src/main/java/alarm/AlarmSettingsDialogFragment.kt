/*
 * Shows a dialog that cannot be cancelled, asking the user to allow exact alarms. One button opens
 * the system page for that permission and the other closes the dialog; AlarmScheduler.setAlarm
 * shows it when exact alarms are not allowed.
 */
package alarm

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.DialogFragment

class AlarmSettingsDialogFragment: DialogFragment() {
    lateinit var title: String
    lateinit var message: String
    lateinit var settingsBtnText: String
    lateinit var cancelBtnText: String

    init {
        isCancelable = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        // no callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The texts are loaded here, once the fragment is attached to a context.
        title = this.context?.getString(R.string.alarm_dialog_title).orEmpty()
        message = this.context?.getString(R.string.alarm_dialog_message).orEmpty()
        settingsBtnText = this.context?.getString(R.string.alarm_settings_button).orEmpty()
        cancelBtnText = this.context?.getString(android.R.string.cancel).orEmpty()

        val dialogBuilder = AlertDialog.Builder(this.context, R.style.AlarmDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(settingsBtnText) { di, i ->
                val settingsIntent: Intent = Intent().apply {
                    // This settings action exists from Android S, which matches the version check
                    // in AlarmScheduler before the dialog is shown.
                    this.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                }
                startActivity(settingsIntent)
                this.dismiss()
            }
            .setNegativeButton(cancelBtnText) { di, i ->
                this.dismiss()
            }
        return dialogBuilder.create()
    }
}
