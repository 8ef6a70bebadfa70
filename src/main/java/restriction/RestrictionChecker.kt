/*
 * Decides once, at construction, whether the app is restricted, using the ad config store and the
 * device's build and package details. Four checks run in a fixed order: the disabled flag, the
 * minimum API level, the minimum app version code and the device model list. Each failing check
 * overwrites restriction, so the last one that fails decides the scope and message. Reason strings
 * come from the weakly held context and are empty if that context has already been collected.
 */
package restriction

import android.content.Context
import android.os.Build
import app.adverts.contract.AdConfigStore
import app.build.getPackageInfo2
import app.core.AbstractAreasActivityBinding
import app.util.log.logWarn
import app.util.log.logWarnWithThrowable
import java.lang.ref.WeakReference

/**
 * Checker for app restrictions
 *
 */
class RestrictionChecker(private val config: AdConfigStore, contextWr: WeakReference<Context>) {

    /**
     * The restriction that applies to the application, if any
     *
     */
    var restriction: Restriction? = null
        /**
         * Set only by the init block; callers can read it but cannot change it.
         */
        private set

    /**
     * Is the application restricted?
     *
     */
    val isRestricted: Boolean get() = restriction != null

    init {
        // A missing key, or any text other than "true" (case-insensitive), counts as not disabled.
        val disabled = config.lookup("app", "disabled")?.toBoolean() ?: false
        if (disabled) { // Check whether the app is disabled
            val disabledReason = contextWr.get()?.getString(AbstractAreasActivityBinding.appDisabledMessage) ?: ""
            restriction = Restriction(Restriction.Scope.ALL_DEVICES, disabledReason)
        }

        if (config.contains("app", "minAndroidAPI")) { // Check minimum Android API
            try {
                // A value such as "26" on a device at API 24 sets the restriction; a non-numeric
                // value throws NumberFormatException, which is caught below and only logged.
                val minApi = config.lookup("app", "minAndroidAPI")?.toInt()
                if (minApi != null) {
                    if (minApi > Build.VERSION.SDK_INT) {
                        val restrictedReason = contextWr.get()?.getString(AbstractAreasActivityBinding.restrictedMessage) ?: ""
                        restriction = Restriction(Restriction.Scope.API_VERSION, restrictedReason)
                    }
                } else {
                    logWarn(this, "Minimum Android API is null")
                }
            } catch (e: NumberFormatException) {
                logWarnWithThrowable(this, e, "Could not establish minimum Android API")
            }
        }

        if (config.contains("app", "minAppVersionCode")) { // Check minimum app version code
            try {
                val minVersionCode = config.lookup("app", "minAppVersionCode")?.toInt()

                // Uses longVersionCode from API 28 on and the int versionCode before it, so both
                // compare as Long against the Int minimum.
                val versionCode = contextWr.get()?.let { context ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        context.getPackageInfo2()?.longVersionCode
                    } else {
                        context.getPackageInfo2()?.versionCode?.toLong()
                    }
                }

                if (minVersionCode != null && versionCode != null) {
                    if (minVersionCode > versionCode) {
                        val minVersionMsg = contextWr.get()?.getString(AbstractAreasActivityBinding.appVersionMessage) ?: ""
                        restriction = Restriction(Restriction.Scope.APP_VERSION_CODE, minVersionMsg)
                    }
                } else {
                    logWarn(this, "Minimum app version code is null or version code could not be determined")
                }
            } catch (e: NumberFormatException) {
                logWarnWithThrowable(this, e, "Could not establish minimum app version code")
            }
        }

        // Build.MODEL must equal one of the listed device entries; a match replaces any earlier
        // restriction.
        if (config.isPresent("device_blacklist")) { // Check device blacklist
            val blacklist = config.lookupAll("device_blacklist", "device")
            if (blacklist.contains(Build.MODEL)) {
                val blackListedReason = contextWr.get()?.getString(AbstractAreasActivityBinding.restrictedMessage) ?: ""
                restriction = Restriction(Restriction.Scope.DEVICE_MODEL, blackListedReason)
            }
        }
    }

}
