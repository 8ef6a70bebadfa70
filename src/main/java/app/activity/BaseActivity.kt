/*
 * Base activity that restarts the whole app when AppCore.isConfigLoaded is false, and passes back
 * presses, activity results and permission results on to AppLifecycleManager. The check runs after
 * super in both onCreate and onResume. When it fails, restartApp opens the package's launch intent
 * in a freshly cleared task and finishes this task's activities that share its affinity.
 */
package app.activity

import android.content.Intent
import android.os.Bundle
import app.core.AppCore
import app.events.AnalyticsEvent
import app.events.EventListener
import app.util.log.logInfo
import com.renvolia.framework.lifecycle.AppLifecycleManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import app.hilt.AppViewModelFactory
import dagger.hilt.android.components.ActivityComponent

abstract class BaseActivity : AppCompatActivity(), EventListener, ActivityComponent {

    /**
     * Set by the first restart request and never cleared, so this instance asks for at most one
     * restart, even when onCreate and onResume both find the core unloaded.
     */
    private var restartScheduled = false

    // The view models get their dependencies from AppViewModelFactory, in the place of Hilt's factory.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppViewModelFactory

    private fun restartApp() {
        // Guard against running this twice
        if (restartScheduled) return
        // The flag is raised before the launch intent is looked up, so a null intent also blocks
        // any later attempt from this instance.
        restartScheduled = true

        // Start a new instance of the app at its launcher activity (fresh start)
        val intent = packageManager
            .getLaunchIntentForPackage(application.packageName)
            ?: return

        // NEW_TASK with CLEAR_TASK replaces the current task with a new one rooted at the launcher
        // activity.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(intent)

        // No custom animations
        overridePendingTransition(0, 0)

        // Finishes this activity and the ones below it that share its affinity, so no stale
        // screens stay behind the new task.
        ActivityCompat.finishAffinity(this)
    }

    /**
     * Read on every onCreate and onResume, and open so subclasses can opt out of the restart.
     */
    protected open val isCoreUninitialised: Boolean
        // True when the core has not been initialised, in which case the app is restarted.
        get() = !AppCore.isConfigLoaded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCoreUninitialised) {
            logInfo(
                this,
                "Core initialised == false, " +
                        "app may have been kicked out of memory or cleared down " +
                        "attempting to restart app"
            )
            restartApp()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isCoreUninitialised) {
            logInfo(
                this,
                "Core initialised == false, app may have been kicked out of memory or cleared down attempting to restart app"
            )
            restartApp()
        }
    }

    override fun onBackPressed() {
        // Notify the core of an attempt to move back...
        AppLifecycleManager.dispatchBackPressed()
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Super handles the result first, and only then does the manager receive it together with
        // this activity.
        super.onActivityResult(requestCode, resultCode, data)
        AppLifecycleManager.dispatchActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AppLifecycleManager.dispatchRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Analytics events are ignored here. Because this is an override, subclasses can still
     * override it.
     */
    override fun onEvent(event: AnalyticsEvent) {}
}
