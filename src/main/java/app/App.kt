/*
 * On application creation, registers AppLifecycleManager as an observer of the process-wide
 * lifecycle and as the receiver of every activity's lifecycle callbacks.
 */
package app

import android.app.Application

import androidx.lifecycle.ProcessLifecycleOwner

import com.renvolia.framework.lifecycle.AppLifecycleManager

/**
 * Our base app class.
 *
 */

open class App : Application() {

    override fun onCreate() {
        super.onCreate()

        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(AppLifecycleManager)
        registerActivityLifecycleCallbacks(AppLifecycleManager)

    }

}
