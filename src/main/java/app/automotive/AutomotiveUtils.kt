/*
 * Builds URIs for album art and drawable resources, and checks whether the app runs in a car.
 * There are two separate checks: isCarUiMode reads the current UI mode, which can change at
 * runtime, while hasAutomotiveFeature reads a fixed system feature.
 */
package app.automotive

import android.app.UiModeManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import java.io.File

/**
 * The authority comes from applicationContext, so any context gives the same URI. appendPath
 * encodes the whole file path as one segment, so its slashes become %2F.
 */
fun File.buildAlbumArtUri(context: Context): Uri {
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_CONTENT)
        .authority("${context.applicationContext.packageName}.androidauto.AlbumArtContentProvider")
        .appendPath(path)
        .build()
}

fun buildResourceUri(@DrawableRes drawableRes: Int, context: Context) =
    with(context.resources) {
        Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(getResourcePackageName(drawableRes))
            .appendPath(getResourceTypeName(drawableRes))
            .appendPath(getResourceEntryName(drawableRes))
            .build()
    }

fun Context.isAndroidAuto(): Boolean = isCarUiMode(this)

/**
 * Below Android M this always returns false, without asking the package manager.
 */
fun Context.hasAutomotiveFeature(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
    else false

fun isCarUiMode(c: Context): Boolean {
    val uiModeManager = c.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_CAR
}
