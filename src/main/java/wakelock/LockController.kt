/*
 * Turns a Wi-Fi lock and a wake lock on or off together through setLocked, which is synchronized
 * so that concurrent callers cannot interleave an acquire with a release. Each lock is acquired
 * only when it is not held and released only when it is held, so repeating a call with the same
 * value changes nothing. A null lock is skipped in both directions.
 */
package wakelock

import android.net.wifi.WifiManager
import android.os.PowerManager
import app.util.log.logDebug

class LockController constructor(
    private var wifiLock: WifiManager.WifiLock?,
    private var wakeLock: PowerManager.WakeLock?
) {

    @Synchronized
    fun setLocked(locked: Boolean) {
        logDebug(this, "lock($locked)")
        if (locked) {
            acquireWifiLock(wifiLock)
            acquireWakeLock(wakeLock)
        } else {
            releaseWifiLock(wifiLock)
            releaseWakeLock(wakeLock)
        }
    }

    private fun acquireWifiLock(wl: WifiManager.WifiLock?) {
        if (canAcquireWifiLock(wl)) {
            logDebug(this, "Acquire WifiLock")
            wl?.acquire()
        }
    }

    private fun acquireWakeLock(wl: PowerManager.WakeLock?) {
        if (canAcquireWakeLock(wl)) {
            logDebug(this, "Acquire WakeLock")
            wl?.acquire()
        }
    }

    private fun canAcquireWifiLock(wl: WifiManager.WifiLock?): Boolean {
        // A null lock yields null here, which falls to false, so nothing is acquired: wl = null
        // gives false, a held lock gives false, a free lock gives true.
        return wl?.isHeld?.not() ?: false
    }

    private fun canAcquireWakeLock(wl: PowerManager.WakeLock?): Boolean {
        return wl?.isHeld?.not() ?: false
    }

    private fun isWifiLockHeld(wl: WifiManager.WifiLock?): Boolean {
        return wl?.isHeld ?: false
    }

    private fun isWakeLockHeld(wl: PowerManager.WakeLock?): Boolean {
        return wl?.isHeld ?: false
    }

    private fun releaseWifiLock(wl: WifiManager.WifiLock?) {
        if (isWifiLockHeld(wl)) {
            logDebug(this, "Release WifiLock")
            wl?.release()
        }
    }

    private fun releaseWakeLock(wl: PowerManager.WakeLock?) {
        if (isWakeLockHeld(wl)) {
            logDebug(this, "Release WakeLock")
            wl?.release()
        }
    }
}
