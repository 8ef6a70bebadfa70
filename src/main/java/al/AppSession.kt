package al

import android.content.Context
import android.content.SharedPreferences

/**
 * Counts the app's sessions since install or since the last reset (a new version resets it), and
 * when the first of them began.
 */
object AppSession {

    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences("AppSession", Context.MODE_PRIVATE)
    }

    fun reset() {
        prefs?.edit()?.clear()?.apply()
    }

    fun start() {
        prefs?.let { prefs ->
            prefs.edit()
                .putInt("session_count", prefs.getInt("session_count", 0) + 1)
                .putLong("first_session_time", prefs.getLong("first_session_time", System.currentTimeMillis()))
                .apply()
        }
    }
}
