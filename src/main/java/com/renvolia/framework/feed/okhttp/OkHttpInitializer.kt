/*
 * App Startup initializer that runs FeedContext.init with the application context, not the given
 * one, and returns that same object.
 */
package com.renvolia.framework.feed.okhttp

import android.content.Context
import androidx.startup.Initializer
import feed.http.FeedContext

class OkHttpInitializer : Initializer<FeedContext> {
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context): FeedContext {
        return FeedContext.apply {
            init(context.applicationContext)
        }
    }
}
