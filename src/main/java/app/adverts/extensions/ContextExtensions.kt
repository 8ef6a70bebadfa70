package app.adverts.extensions

import android.content.Context
import app.util.log.logWarnWithThrowable
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the advertising id on the IO dispatcher and passes it, or an empty string
 * when it is unavailable, to [callback] on the main dispatcher.
 */
@Suppress("unused")
fun getAdvertisingId(context: Context, callback: (String) -> Unit) {
    // Each call gets its own main-dispatcher scope, so the callback always runs on the main
    // thread, and only after the IO block has finished.
    CoroutineScope(Dispatchers.Main)
        .launch {
            var id = ""
            withContext(Dispatchers.IO) {
                try {
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    // A null info, a null id or a thrown exception all give the callback an empty
                    // string.
                    id = adInfo?.id ?: ""
                } catch (e: Exception) {
                    logWarnWithThrowable(e, e, "Error obtain advertising id")
                }
            }
            callback(id)
        }
}

@Suppress("unused")
fun Context.requestAdvertisingId(callback: (String) -> Unit) {
    getAdvertisingId(this, callback)
}

/**
 * Reads whether the user limited ad tracking on the IO dispatcher and passes it, or false when it
 * is unavailable, to [callback] on the main dispatcher.
 */
fun isLimitAdTrackingEnabled(context: Context, callback: (Boolean) -> Unit) {
    CoroutineScope(Dispatchers.Main)
        .launch {
            var limited = false
            withContext(Dispatchers.IO) {
                try {
                    limited = AdvertisingIdClient.getAdvertisingIdInfo(context)?.isLimitAdTrackingEnabled ?: false
                } catch (e: Exception) {
                    logWarnWithThrowable(e, e, "Error obtain limit ad tracking")
                }
            }
            callback(limited)
        }
}
