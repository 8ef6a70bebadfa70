package com.valdavio.replicapp.rockandpop

import android.content.ComponentName
import android.content.ContentProvider
import android.content.pm.PackageManager
import app.media2.Player
import com.renvolia.framework.player.PlayerService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's Application, with the manifest's content providers (androidx.startup's
 * initializers among them) created before onCreate, in the order Android uses. Robolectric
 * creates them only after Application.onCreate (robolectric/robolectric#8461). Robolectric also
 * connects bound services to a null component and binder: the player's binds get its service's
 * component and the binder that PlayerService.onBind returns (AppRunner runs the started services).
 */
class StartApplication : Application() {

    override fun onCreate() {
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers
        providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        super.onCreate()
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, PlayerService::class.java), Player)
    }
}
