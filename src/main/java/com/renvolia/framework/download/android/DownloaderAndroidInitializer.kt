/*
 * Registers DownloaderAndroid with androidx.startup so it is initialised with the application
 * context at startup; the empty dependency list means no other initializer must run first.
 */
package com.renvolia.framework.download.android

import android.content.Context
import androidx.startup.Initializer
import downloader.DownloaderAndroid

// -------------------------------------------------------------------------------------------------
/**
 * Initialises [DownloaderAndroid] with the application context.
 */

class DownloaderAndroidInitializer : Initializer<DownloaderAndroid> {

    override fun create(context: Context) = DownloaderAndroid.apply { init(context.applicationContext) }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
