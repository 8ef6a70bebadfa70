/*
 * Creates the Wi-Fi and wake locks once, from a weakly held context, and hands them to
 * controllers; every controller from one factory shares the same two lock objects. If the context
 * has already been collected, both locks stay null and every controller does nothing.
 */
package wakelock

import android.content.Context
import android.net.wifi.WifiManager
import android.os.PowerManager
import app.media2.R
import java.lang.ref.WeakReference

class LockFactory(contextWr: WeakReference<Context>) {
    private var wifiLock: WifiManager.WifiLock? = null
    private var wakeLock: PowerManager.WakeLock? = null

    init {
        val context: Context? = contextWr.get()
        if (context != null) {
            val appContext: Context = context.applicationContext
            val wifiManager: WifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiLock = wifiManager.createWifiLock(
                WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                "${context.getString(R.string.lock_tag)}:AimPlayerWifiWakeLock"
            )
            // With reference counting off, a single release frees the Wi-Fi lock however many
            // times it was acquired.
            wifiLock?.setReferenceCounted(false)
            val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "${context.getString(R.string.lock_tag)}:AimPlayerWakeLock"
            )
        }
    }

    fun createController(): LockController {
        return LockController(wifiLock, wakeLock)
    }

    companion object
}
