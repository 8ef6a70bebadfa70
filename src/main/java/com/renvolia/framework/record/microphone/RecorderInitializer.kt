/*
 * Passes the application context to the microphone Recorder object during androidx.startup and
 * returns that object. The empty dependencies list means nothing runs first.
 */
package com.renvolia.framework.record.microphone

import android.content.Context
import androidx.startup.Initializer
import microphone.Recorder

class RecorderInitializer: Initializer<Recorder> {

    override fun create(context: Context): Recorder {
        val component = Recorder

        component.init(context.applicationContext)

        return component
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()

}
