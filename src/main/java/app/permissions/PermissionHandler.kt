/*
 * Runs runtime permission requests for an activity and gives each request's callback one boolean
 * outcome. requestPermission registers the handler as a lifecycle listener and succeeds at once
 * when everything is already granted. Otherwise it stores the request in the shared pendingRequest
 * and asks the system. onRequestPermissionsResult clears pendingRequest and then either reports
 * the result or shows a rationale dialog, whose positive button calls requestPermission again.
 * Only one request is tracked, so a second call made before the result arrives replaces the first.
 */
package app.permissions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.context2.Strings
import app.context2.Styles2
import app.lifecycle.LifecycleCallbacks
import app.util.log.logInfo
import permission.PermissionCallback
import permission.PermissionRationale
import permission.PermissionRequest
import android.view.ContextThemeWrapper as ThemedContextWrapper

internal object PermissionHandler : LifecycleCallbacks {

    /**
     * Set only when a system dialog is launched, and cleared before any callback fires.
     */
    private var pendingRequest: PermissionRequest? = null

    private fun areAllGranted(context: Context, permissions: List<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PERMISSION_GRANTED }

    private fun showPermissionRationale(activity: Activity, rationale: PermissionRationale, callback: PermissionCallback?, permissionRequest: PermissionRequest) {
        logInfo(this, "showPermissionRationale $permissionRequest")
        AlertDialog.Builder(ThemedContextWrapper(activity, Styles2.dialogTheme)).apply {
            setTitle(Strings.title)
            // The dialog cannot be cancelled, so it ends only through a button, which either
            // retries or reports false.
            setCancelable(false)
            setMessage(rationale.message)
            setPositiveButton(rationale.positiveLabel) { dialog, _ ->
                requestPermission(activity, permissionRequest)
                dialog.dismiss()
            }
            setNegativeButton(rationale.negativeLabel) { dialog, _ ->
                callback?.onResult(false)
                dialog.dismiss()
            }
        }.create().show()
    }

    fun requestPermission(activity: Activity, permissionRequest: PermissionRequest) {
        logInfo(this, "requestPermission $permissionRequest")
        // The listener is added on every call, including the already-granted path and each
        // rationale retry.
        permissionRequest.lifecycleManager.addListener(this)
        if (!areAllGranted(activity, permissionRequest.permissions)) {
            pendingRequest = permissionRequest
            // 789 is the request code of the runtime permission request
            ActivityCompat.requestPermissions(activity, permissionRequest.permissions.toTypedArray(), 789)
        } else permissionRequest.callback?.onResult(true)
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        logInfo(this, "onRequestPermissionsResult permissions :- ${permissions.joinToString(",")} results :- ${grantResults.joinToString(",")}")
        // Results that carry other request codes belong to other callers and are ignored.
        if (requestCode != 789) return
        // An empty result array, as when the request is interrupted, is reported as a denial.
        if (grantResults.isEmpty()) {
            val cancelled = pendingRequest
            pendingRequest = null
            cancelled?.callback?.onResult(false)
            return
        }
        // counter keeps pace with grantResults so the matching permission name reaches the
        // rationale check, e.g. results [GRANTED, DENIED] check permissions[1].
        var counter = 0
        grantResults.forEach { result ->
            pendingRequest?.also { permissionRequest ->
                if (result != PERMISSION_GRANTED) {
                    pendingRequest = null
                    val rationale = permissionRequest.rationale
                    // The rationale shows only when the system says the user may still be asked
                    // and the request supplies one; otherwise the denial is final.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[counter]) && rationale != null) {
                        showPermissionRationale(activity, rationale, permissionRequest.callback, permissionRequest)
                    } else permissionRequest.callback?.onResult(false)
                    // Returns on the first denied result, so any later results are not inspected.
                    return
                }
            }
            counter++
        }
        // Reached only when no result was a denial.
        val granted = pendingRequest
        pendingRequest = null
        granted?.callback?.onResult(true)
    }
}
