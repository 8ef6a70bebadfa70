package app.media2

import android.content.SharedPreferences
import app.model.player.MediaService
import com.google.gson.Gson

/**
 * The last played service, written to the player's preferences as JSON with its class name.
 */
class ServiceCache(service: MediaService) {
    val type: String = service.javaClass.name
    val json: String = Gson().toJson(service)

    companion object {
        const val KEY = "last_played_service"

        fun clear(preferences: SharedPreferences) {
            preferences.edit().remove(KEY).apply()
        }
    }
}

fun save(cache: ServiceCache, preferences: SharedPreferences) {
    preferences.edit().putString(ServiceCache.KEY, Gson().toJson(cache)).apply()
}
