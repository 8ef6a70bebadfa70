/*
 * Runs Feed's companion init at app startup through androidx.startup with the application context,
 * and depends on no other initializer.
 */
package com.renvolia.framework.feed

import android.content.Context
import androidx.startup.Initializer

/**
 * Initialises [Feed.Companion].
 * Call [Feed.Companion.init] to init its sub-components.
 */

internal class FeedInitializer : Initializer<Feed.Companion> {

    override fun create(context: Context) = Feed.Companion.apply { init(context.applicationContext) }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
