package app.base

import androidx.lifecycle.g0_2
import androidx.lifecycle.l0_2

open class ListenerViewModel : g0_2(), LifecycleCallbacks {

    /**
     * Kept free of duplicates by addListener and notified in the order added.
     */
    private val listeners : ArrayList<LifecycleCallbacks> = ArrayList<LifecycleCallbacks>()

    private var liveData : l0_2<Any>? = null

    open fun getLiveData(): l0_2<Any> {
        return ensureLiveData()
    }

    /**
     * Created on first use; later calls return the same instance.
     */
    private fun ensureLiveData(): l0_2<Any> =
            liveData ?: l0_2<Any>().also {
                liveData = it
            }

    override fun onStart() {
        listeners.forEach { it.onStart() }
    }

    override fun onStop() {
        listeners.forEach { it.onStop() }
    }

    fun addListener(listener: LifecycleCallbacks) {
        // A listener that is already registered, compared by equals, is not added twice.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: LifecycleCallbacks){
        listeners.remove(listener)
    }



}
