package app.location2

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import app.context2.Strings
import app.context2.Styles2

/**
 * Dialog which appears when device location is disabled.
 *
 * User can enable device location (GPS) by clicking on corresponding button.
 * Listener is notified when device location is enabled.
 *
 * The fragment manager makes the dialog again with no callback after a rotation or a restore; that
 * dialog still dismisses once location is on, and notifies nothing.
 */
class LocationSettingsDialog(private val callback: LocationDialogCallback? = null) : DialogFragment() {

    init {
        isCancelable = false
    }

    lateinit var title: String
    lateinit var message: String
    lateinit var settingsBtnText: String
    lateinit var exitBtnText: String

    /**
     * Dismissal notifies nothing; only the buttons and the GPS check reach the callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // nop
    }

    override fun onResume() {
        super.onResume()
        // A null j0() or LocationManager counts as GPS disabled, so nothing is notified.
        if ((activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)
            notifyLocationEnabled()
    }

    private fun notifyLocationEnabled() {
        // J3 runs only with j0() present and a2() false; the callback fires either way.
        activity?.let { if (!isStateSaved) dismiss() }
        callback?.onLocationEnabled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null context gives empty strings, so the lateinit fields are always set after this.
        title = context?.getString(Strings.title) ?: ""
        message = context?.getString(Strings.message) ?: ""
        settingsBtnText = context?.getString(Strings.settingsBtnText) ?: ""
        exitBtnText = context?.getString(Strings.exitBtnText) ?: ""

        // Not cancelable: back or outside taps cannot close it, so one of the buttons must be
        // used.
        return AlertDialog.Builder(context, Styles2.dialog)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)

                // Prepare 'ok' button.
                .setPositiveButton(settingsBtnText) { _, _ ->
                    this@LocationSettingsDialog.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }

                // Prepare 'cancel' button.
                .setNegativeButton(exitBtnText) { _, _ ->
                    callback?.onExitRequested()
                }
                .create()
    }

    /**
     * onLocationEnabled fires when GPS is on; onExitRequested fires from the negative button.
     */
    interface LocationDialogCallback {
        fun onLocationEnabled()
        fun onExitRequested()
    }

}
