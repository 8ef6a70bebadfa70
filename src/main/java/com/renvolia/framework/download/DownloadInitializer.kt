/*
 * Registers DownloadManager with androidx.startup, initialising it with the application context;
 * the empty dependency list means no other initializer must run first.
 */
package com.renvolia.framework.download

import android.content.Context
import androidx.startup.Initializer
import app.download2.DownloadManager

/**
 * Initialises [DownloadManager] by calling [DownloadManager.init].
 */

internal open class DownloadInitializer : Initializer<DownloadManager> {

    override fun create(context: Context) = DownloadManager.apply { init(context.applicationContext) }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
