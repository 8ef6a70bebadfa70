/*
 * Moves the app to another area and keeps push topic subscriptions in step: the previous area's
 * topic is dropped when the area changes or an area GUID is set, the new area's topic is
 * subscribed with topics refreshed in its callback, and the area is stored last.
 */
package app.area

import app.push.TopicManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup

object AreaSwitcher {
    fun clearSession() {
        AppCore.clearCurrentArea()
    }

    fun switchArea(area: Startup.Area) {
        val currentArea = AppCore.currentArea

        // Unsubscribes when the area id differs, and whenever an area GUID is present, even for
        // the same id.
        if (currentArea == null || currentArea.id != area.id || AppCore.hasAreaGuid()) {
            if (currentArea != null) {
                val currentTopicId = currentArea.firebaseTopicId
                if (currentTopicId != null) {
                    TopicManager.unsubscribeFromTopic(currentTopicId, true)
                }
            }
        }

        val newTopicId = area.firebaseTopicId

        if (newTopicId != null) {
            TopicManager.subscribeToTopic(newTopicId, true, object : TopicManager.ResultCallback {
                override fun onResult(success: Boolean) {
                    TopicManager.updateTopics(AppCore.currentArea, AppCore.allFeatures)
                }
            })
        }

        AppCore.setCurrentArea(area)
    }

    val hasSubscriptions: Boolean
        get() = !AppCore.hasAreaGuid() && !AppCore.areas.isEmpty()
}
