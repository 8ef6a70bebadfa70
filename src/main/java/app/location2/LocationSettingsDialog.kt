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
 */
class LocationSettingsDialog(private val callback: LocationDialogCallback) : DialogFragment() {

    init {
        T3(false)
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

    override fun E2() {
        super.E2()
        // A null j0() or LocationManager counts as GPS disabled, so nothing is notified.
        if ((j0()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)
            notifyLocationEnabled()
    }

    private fun notifyLocationEnabled() {
        // J3 runs only with j0() present and a2() false; the callback fires either way.
        j0()?.let { if (!a2()) J3() }
        callback.onLocationEnabled()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null U0() gives empty strings, so the lateinit fields are always set after this.
        title = U0()?.getString(Strings.title) ?: ""
        message = U0()?.getString(Strings.message) ?: ""
        settingsBtnText = U0()?.getString(Strings.settingsBtnText) ?: ""
        exitBtnText = U0()?.getString(Strings.exitBtnText) ?: ""

        // Not cancelable: back or outside taps cannot close it, so one of the buttons must be
        // used.
        return AlertDialog.Builder(U0(), Styles2.dialog)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)

                // Prepare 'ok' button.
                .setPositiveButton(settingsBtnText) { _, _ ->
                    this@LocationSettingsDialog.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }

                // Prepare 'cancel' button.
                .setNegativeButton(exitBtnText) { _, _ ->
                    callback.onExitRequested()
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
