package app.location2

import android.content.Context
import android.location.LocationManager
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Returns country code of the SIM card
 * or the network, else of the default locale.
 *
 * @return two-letter country code, or the
 * default locale's country.
 */
fun getCountryCode(context: Context) = detectCountryCode(context)

/**
 * Returns true if device has
 * installed GPS provider.
 */
fun hasGpsProvider(context: Context) = hasLocationProvider(context, LocationManager.GPS_PROVIDER)

/**
 * A missing LocationManager reports no provider instead of failing.
 */
fun hasLocationProvider(context: Context, provider: String) =
    (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.getProvider(provider) != null

/**
 * SIM country wins, then network, then locale; only two-letter values count, so an empty string
 * falls through.
 */
fun detectCountryCode(context: Context): String {
    var countryCode = Locale.getDefault().country
    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).apply {
        val simIso = simCountryIso
        if (simIso != null && simIso.length == 2) {
            countryCode = simIso
        } else {
            val networkIso = networkCountryIso
            if (networkIso != null && networkIso.length == 2) {
                countryCode = networkIso
            }
        }
    }
    return countryCode
}

/**
 * Returns true if device GPS
 * is enabled.
 */
fun isGpsEnabled(context: Context) = isLocationProviderEnabled(context, LocationManager.GPS_PROVIDER)

/**
 * A missing LocationManager counts as disabled.
 */
fun isLocationProviderEnabled(context: Context, provider: String) =
    (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.isProviderEnabled(provider) ?: false
