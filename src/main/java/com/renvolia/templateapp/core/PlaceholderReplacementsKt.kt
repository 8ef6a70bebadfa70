/*
 * Fills #TOKEN# markers in text with platform, device, app, location and area values. The URL form
 * turns the URL into text and runs the device pass, and the device pass ends with the area pass,
 * so both entry points resolve area tokens too. A missing context falls back to an empty string,
 * and a missing location to 0.0.
 */
package com.renvolia.templateapp.core

import android.location.Location
import app.build.getVersionName
import app.device.androidId
import location3.LocationManager2
import java.net.URL

fun String.replaceAreaPlaceholders(): String {
    // With no current area the text comes back unchanged, and null area fields become empty
    // strings.
    AppCore.currentArea?.let { area ->
        return replace("#AREANAME#", area.name ?: "")
            .replace("#AREAVALUE#", area.value ?: "")
            .replace("#AREAVALUE2#", area.value2 ?: "")
    }
    return this
}

fun URL.replaceUrlPlaceholders(): String {
    @Suppress("SpellCheckingInspection")
    return toString().run {
        replaceDevicePlaceholders()
    }
}

fun String.replaceDevicePlaceholders(): String {
    @Suppress("SpellCheckingInspection")
    return replace("#PLATFORM#", "android").run {
        val context = AppCore.context
        replace("#DEVICEID#", context?.androidId() ?: "")
            .replace("#UNIXTIMESTAMP#", (System.currentTimeMillis() / 1000L).toString())
            .replace("#APPVERSION#", AppCore.context?.getVersionName() ?: "")
            .replace("#ADVERTISINGID#", AppCore.appLabel ?: "")
            .run {
                val location: Location? = LocationManager2.getLastLocation().value
                replace("#LON#", (location?.longitude ?: 0.0).toString())
            }
            .run {
                val location: Location? = LocationManager2.getLastLocation().value
                replace("#LAT#", (location?.latitude ?: 0.0).toString())
            }
            .replace("#CONSENTSTRING#", AppCore.getAppKey() ?: "")
    }.run {
        replaceAreaPlaceholders()
    }
}
