package app.connectivity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import app.R

/**
 * The fragment manager makes the dialog again with no callback after a rotation or a restore; that
 * dialog dismisses on a connection change and retries nothing, as the activity made again starts
 * its own load.
 */
class NetworkErrorDialog(private val callback: RetryCallback? = null) : DialogFragment(), ConnectionListener {

  interface RetryCallback { fun onRetry() }
  lateinit var title: String
  lateinit var message: String
  lateinit var settingsBtnText: String
  lateinit var exitBtnText: String

  init {
    isCancelable = false
  }

  /**
   * Losing the connection needs no action; only a change can dismiss the dialog.
   */
  override fun onConnectionLost() {
  }

  override fun onConnectionChanged(connectionType: ConnectionType) {
    dismissIfConnected()
  }

  private fun dismissIfConnected() {
    if (activity != null && !isStateSaved) {
      dismiss()
    }
    // The retry runs on every connection change, whether or not the dialog was dismissed.
    callback?.onRetry()

  }

  private fun onSettingsClicked(di: DialogInterface, i: Int) {
    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
  }

  private fun onExitClicked(di: DialogInterface, i: Int) {
    val activity = activity ?: return
    // finishAffinity closes every activity in this task, not just the current one.
    activity.finishAffinity()
  }

  // Closes the dialog when the device is already online again
  override fun onResume() {
    super.onResume()
    val act = activity ?: return
    if (act.isOnlineOf) dismissIfConnected()
  }

  override fun onCreateDialog(state: Bundle?): Dialog {
    // The listener is added each time the dialog is built and is only removed in onDismiss.
    ConnectivityObserver.instance.addListener(this)
    val ctx = context
    // Empty strings stand in when there is no context, so the lateinit fields are always set
    // before use.
    title = ctx?.getString(R.string.errorNetworkTitle) ?: ""
    message = ctx?.getString(R.string.errorNetworkMessage) ?: ""
    settingsBtnText = ctx?.getString(R.string.errorNetworkSettings) ?: ""
    exitBtnText = ctx?.getString(R.string.errorNetworkExit) ?: ""
    return AlertDialog.Builder(context, R.style.dialogTheme)
      .setTitle(title)
      .setMessage(message)
      .setCancelable(false)
      .setPositiveButton(settingsBtnText) { dialog, which -> onSettingsClicked(dialog, which) }
      .setNegativeButton(exitBtnText) { dialog, which -> onExitClicked(dialog, which) }
      .create()
  }

  override fun onDismiss(dialog: DialogInterface) {
    ConnectivityObserver.instance.removeListener(this)
  }

}
