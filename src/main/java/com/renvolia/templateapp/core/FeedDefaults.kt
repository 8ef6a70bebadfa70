package com.renvolia.templateapp.core

/**
 * Settings shared by the template app's feeds.
 */
object FeedDefaults {
    // The device's own HTTP user agent
    val userAgent: String? = System.getProperty("http.agent")

    // Feeds that refresh themselves do so every 30 minutes
    const val reloadInterval: Long = 30 * 60 * 1000L

    // No bundled raw resource to fall back on
    const val DEFAULT: Int = -1
}
