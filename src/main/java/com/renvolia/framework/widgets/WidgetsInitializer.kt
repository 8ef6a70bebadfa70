package com.renvolia.framework.widgets

import android.content.Context
import androidx.startup.Initializer
import app.widget.WidgetUpdater

class WidgetsInitializer : Initializer<WidgetUpdater> {


    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    @Throws(ClassNotFoundException::class)
    override fun create(context: Context): WidgetUpdater = WidgetUpdater.apply {
        init(context.applicationContext)
    }
}
