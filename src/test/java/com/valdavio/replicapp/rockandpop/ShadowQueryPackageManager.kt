package com.valdavio.replicapp.rockandpop

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * The package manager as Android answers queryIntentActivityOptions: the activities for the
 * specific intents first, then those that take the intent, each once. Robolectric answers null
 * (the app's share sheet lists the apps that take a text share this way).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class ShadowQueryPackageManager : ShadowApplicationPackageManager() {

    @Implementation
    override fun queryIntentActivityOptions(caller: ComponentName?, specifics: Array<Intent>?, intent: Intent, flags: Int): List<ResolveInfo> =
        (specifics.orEmpty().mapNotNull { resolveActivity(it, flags) } + queryIntentActivities(intent, flags))
            .distinctBy { it.activityInfo.packageName to it.activityInfo.name }
}
