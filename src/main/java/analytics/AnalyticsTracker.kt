package analytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.startup.Startup
import java.util.concurrent.TimeUnit

/**
 * The app rating prompt. Every call counts one use of the app; once the configured days and uses
 * since the first one have passed, the current activity shows a dialog that offers to rate the app
 * in the store, to be reminded later, or not to be asked again.
 */
object AnalyticsTracker {

    private const val PREFERENCES = "rating_prompt"
    private const val FIRST_USE = "first_use"
    private const val USES = "uses"
    private const val REMIND_AFTER = "remind_after"
    private const val FINISHED = "finished"

    private val DAY_MS = TimeUnit.DAYS.toMillis(1)

    fun trackRating(rating: Startup.Rating?, storeUrl: String?) {
        rating ?: return
        val activity = AppLifecycleManager.activity ?: return
        val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (preferences.getBoolean(FINISHED, false)) return

        val now = System.currentTimeMillis()
        val firstUse = preferences.getLong(FIRST_USE, now)
        val uses = preferences.getInt(USES, 0) + 1
        preferences.edit().putLong(FIRST_USE, firstUse).putInt(USES, uses).apply()

        val due = now - firstUse >= rating.daysUntilPrompt * DAY_MS &&
                uses >= rating.usesUntilPrompt &&
                now >= preferences.getLong(REMIND_AFTER, 0L)
        if (!due) return

        AlertDialog.Builder(activity)
            .setTitle(rating.alertTitle)
            .setMessage(rating.alertMessage)
            .setPositiveButton(rating.rateButtonText) { _, _ ->
                preferences.edit().putBoolean(FINISHED, true).apply()
                storeUrl?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
            .setNeutralButton(rating.rateLaterText) { _, _ ->
                preferences.edit()
                    .putLong(REMIND_AFTER, System.currentTimeMillis() + rating.daysBeforeReminding * DAY_MS)
                    .apply()
            }
            .setNegativeButton(rating.cancelButtonText) { _, _ ->
                preferences.edit().putBoolean(FINISHED, true).apply()
            }
            .show()
    }
}
