package device

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import com.obleno.sdk.BuildConfig
import network.NetworkObserver

/**
 * Container for information about the host device on which the app is running.
 */
class DeviceEnvironment(context: Context, deviceNetworkObserver: NetworkObserver, encoder: Encoder) {

    init {
        // Read the SDK version name from the core build config, falling back to the ObleNo SDK build config
        var sdkVersionName = try {
            // Looked up by name at runtime. A missing class or field, or a non-String value, gives
            // null and falls through to the SDK build config.
            Class.forName("com.ad.core.BuildConfig").getDeclaredField("VERSION_NAME").get(null) as? String
        } catch (e: Exception) {
            null
        }
        if (sdkVersionName == null) {
            sdkVersionName = try {
                BuildConfig::class.java.getDeclaredField("VERSION_NAME").get(null) as? String
            } catch (e: Exception) {
                null
            }
        }

        val packageName = try {
            // Null when the package info cannot be read. The lookup never throws out of init.
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).packageName
        } catch (e: Exception) {
            null
        }

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

}
