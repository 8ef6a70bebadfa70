package com.valdavio.replicapp.rockandpop

import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Environment
import app.media2.Player
import com.renvolia.framework.player.PlayerService
import messaging.MessagingServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSensor

/**
 * The manifest's Application, with the manifest's content providers (androidx.startup's
 * initializers among them) created before onCreate, in the order Android uses. Robolectric
 * creates them only after Application.onCreate (robolectric/robolectric#8461). Robolectric also
 * connects bound services to a null component and binder: the player's binds get its service's
 * component and the binder that PlayerService.onBind returns (AppRunner runs the started services).
 * The process is named after the package, as Android names an app's main process (WorkManager
 * schedules only there), and the device has an accelerometer, mounted storage and a messaging app
 * that takes text shares (`Messages`), as phones do, and Play services' messaging endpoint
 * (stubs/server/messaging/MessagingServer).
 * Each service's latest bind intent is kept: AppRunner hands it to the service's onBind, as Android
 * hands a service its bind's intent (with its action).
 */
class StartApplication : Application() {

    val bindIntents = mutableMapOf<String, Intent>()

    /** Every bind's intent: Robolectric lists each among the started services, though a bind starts none. */
    val binds = mutableListOf<Intent>()

    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        // The player's binds are connected to Player below, as its service hands it out; their PLAY is not run again at its start.
        service.component?.takeIf { it.className != PlayerService::class.java.name }?.let { bindIntents[it.className] = service; binds += service }
        return super.bindService(service, conn, flags)
    }

    override fun onCreate() {
        ShadowApplication.setProcessName(packageName)
        applicationInfo.processName = packageName
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val messages = ComponentName("org.example.messages", "org.example.messages.ShareActivity")
        shadowOf(packageManager).installPackage(PackageInfo().apply {
            packageName = messages.packageName
            applicationInfo = ApplicationInfo().apply { packageName = messages.packageName; nonLocalizedLabel = "Messages" }
        })
        shadowOf(packageManager).addActivityIfNotPresent(messages)
        shadowOf(packageManager).addIntentFilterForActivity(messages, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        MessagingServer.install(this)
        val providers = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers
        providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        super.onCreate()
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, PlayerService::class.java), Player)
    }
}
