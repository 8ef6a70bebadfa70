package app.media2

import android.content.SharedPreferences
import app.model.player.ServiceType
import app.serialization.fileTypeFactory
import app.serialization.ipTypeFactory
import app.serialization.serviceTypeFactory
import app.serialization.sourceTypeFactory
import com.google.gson.GsonBuilder

/**
 * The last played service as the player's preferences keep it: a copy of its id, texts, image and
 * duration, written as JSON under its "WidgetService" label.
 */
class ServiceCache(service: ServiceType) : MediaService(
    service.id, service.imageUrl, service.imageErrorUrl, service.imageErrorRes,
    service.title, service.description, service.duration
) {

    companion object {
        const val KEY = "last_played_service"

        fun clear(preferences: SharedPreferences) {
            preferences.edit().remove(KEY).apply()
        }
    }
}

/**
 * The name the serialization adapters give the cached service.
 */
typealias CachedService = ServiceCache

private val serviceGson = GsonBuilder()
    .registerTypeAdapterFactory(serviceTypeFactory)
    .registerTypeAdapterFactory(sourceTypeFactory)
    .registerTypeAdapterFactory(ipTypeFactory)
    .registerTypeAdapterFactory(fileTypeFactory)
    .create()

/**
 * Throws JsonParseException for a service, source or stream class that the adapters don't know.
 */
fun save(cache: ServiceCache, preferences: SharedPreferences) {
    preferences.edit().putString(ServiceCache.KEY, serviceGson.toJson(cache, ServiceType::class.java)).apply()
}
