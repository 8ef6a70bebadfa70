package app.media2

import android.content.SharedPreferences
import app.model.player.MediaService
import com.google.gson.Gson

/**
 * The last played service as the player's preferences keep it: its class name, id and title,
 * written as JSON.
 */
class ServiceCache(service: MediaService) {
    val type: String = service.javaClass.name
    val id: String? = service.id
    val title: String? = service.title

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
