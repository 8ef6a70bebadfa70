/*
 * A view model that passes its own onStart and onStop calls on to each registered
 * LifecycleCallbacks listener, in the order they were added. It also creates a ViewModelStore for
 * child view models the first time liveData is read.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

open class ListenerViewModel : ViewModel(), LifecycleCallbacks {

    /**
     * addListener keeps duplicates out, so each listener hears each event once.
     */
    private val listeners : ArrayList<LifecycleCallbacks> = ArrayList<LifecycleCallbacks>()

    private var store : ViewModelStore? = null

    /**
     * The store that holds this view model's child view models.
     */
    open val liveData: ViewModelStore
        get() = ensureLiveData()

    /**
     * The first call creates the store and every later call returns that same instance.
     */
    private fun ensureLiveData(): ViewModelStore =
            store ?: ViewModelStore().also {
                store = it
            }

    override fun onStart() {
        listeners.forEach { it.onStart() }
    }

    override fun onStop() {
        listeners.forEach { it.onStop() }
    }

    fun addListener(listener: LifecycleCallbacks) {
        // contains uses equals, so adding a listener that is equal to one already present does
        // nothing.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: LifecycleCallbacks){
        // Removing a listener that was never added does nothing.
        listeners.remove(listener)
    }



}
