package app.firebase

import app.events.EventSenderConfig

/**
 * Config of [FirebaseAnalyticsExtension]; it has no settings of its own.
 */
class FirebaseExtensionSingleton : EventSenderConfig()
