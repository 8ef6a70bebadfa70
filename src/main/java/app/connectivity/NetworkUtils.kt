/*
 * Answers whether the device has a given kind of network or audio output, with each check also
 * exposed as a Context extension property that just calls it. Network checks look only at
 * ConnectivityManager's active network. Below API 23 they read the legacy NetworkInfo type and
 * connected flag; from 23 on they read that network's capability transports. A missing network or
 * missing capabilities yields false.
 */
package app.connectivity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

/**
 * A network with none of these transports, such as only Bluetooth, counts as offline.
 */
fun isOnline(context: Context): Boolean { return (isWifiOrEthernetConnected(context) || isMobileConnected(context)) }

val Context.isOnlineOf: Boolean get() = isOnline(this)

@SuppressLint("MissingPermission")
fun isWifiOrEthernetConnected(context: Context): Boolean {
  val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    // `return false` inside the inline run lambda returns from the whole function, not just the
    // lambda.
    run { val ni = cm.activeNetworkInfo ?: return false; ni.isConnected && (ni.type == ConnectivityManager.TYPE_WIFI || ni.type == ConnectivityManager.TYPE_ETHERNET) }
  } else (cm.activeNetwork ?: return false).run {
    val bm = cm.getNetworkCapabilities(this) ?: return false
    bm.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
    bm.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
  }
}

val Context.isWifiOrEthernetConnectedOf: Boolean get() = isWifiOrEthernetConnected(this)

@SuppressLint("MissingPermission")
fun isMobileConnected(context: Context): Boolean {
  val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    run { val ni = cm.activeNetworkInfo ?: return false; ni.isConnected && (ni.type == ConnectivityManager.TYPE_MOBILE) }
  } else (cm.activeNetwork ?: return false).run {
    (cm.getNetworkCapabilities(this) ?: return false).hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
  }
}
val Context.isMobileConnectedOf: Boolean get() = isMobileConnected(this)

@SuppressLint("MissingPermission")
fun isEthernetConnected(context: Context): Boolean {
  val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    run { val ni = cm.activeNetworkInfo ?: return false; ni.isConnected && (ni.type == ConnectivityManager.TYPE_ETHERNET) }
  } else (cm.activeNetwork ?: return false).run {
    cm.getNetworkCapabilities(this)?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false
  }
}
val Context.isEthernetConnectedOf: Boolean get() = isEthernetConnected(this)

@SuppressLint("MissingPermission")
fun isWifiConnected(context: Context): Boolean {
  val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    run { val ni = cm.activeNetworkInfo ?: return false; ni.isConnected && ni.type == ConnectivityManager.TYPE_WIFI }
  } else (cm.activeNetwork ?: return false).run {
    cm.getNetworkCapabilities(this)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
  }
}
val Context.isWifiConnectedOf: Boolean get() = isWifiConnected(this)

/**
 * The order sets the priority, so a network reporting both cellular and Wi-Fi gives "Cell". If
 * nothing matches, the result is an empty string.
 */
fun getConnectionType(context: Context): String =
  if (isMobileConnected(context)) "Cell" else if (isWifiConnected(context)) "WiFi" else if (isEthernetConnected(context)) "Lan" else ""
val Context.getConnectionTypeOf: String get() = getConnectionType(this)

/**
 * Reads the operator name from TelephonyManager whether or not any network is connected.
 */
fun getCarrierName(context: Context): String = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
val Context.getCarrierNameOf: String get() = getCarrierName(this)

@SuppressLint("MissingPermission")
fun isBluetoothConnected(context: Context): Boolean {
  val bm = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
  // Any exception from the profile queries is printed and treated as not connected, and a missing
  // adapter also gives false.
  try {
    bm.adapter?.let { adapter ->
      if (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
        return true
      } else if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
        return true
      }
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return false
}
val Context.isBluetoothConnectedOf: Boolean get() = isBluetoothConnected(this)

fun isWiredHeadsetConnected(context: Context): Boolean {
  val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
  // Before API 23 only the older isWiredHeadsetOn flag is available.
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return am.isWiredHeadsetOn
  val audioDevices = am.getDevices(AudioManager.GET_DEVICES_ALL) ?: return false
  for (deviceInfo in audioDevices) {
    // Only wired headphones and wired headsets count; other device types, such as USB audio, give
    // false.
    if (deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
      return true
    }
  }
  return false
}
val Context.isWiredHeadsetConnectedOf: Boolean get() = isWiredHeadsetConnected(this)
