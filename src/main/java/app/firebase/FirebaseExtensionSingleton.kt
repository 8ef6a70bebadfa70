package app.firebase

import app.events.BaseEventSender

/**
 * Config of [FirebaseAnalyticsExtension]; it has no settings of its own.
 */
class FirebaseExtensionSingleton : BaseEventSender()
