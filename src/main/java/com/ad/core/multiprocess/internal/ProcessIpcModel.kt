/*
 * Tracks whether the app process is in the foreground by watching the process lifecycle, and
 * passes each change to registered listeners. Listeners are held weakly, and ones that have been
 * collected are pruned on the next add or remove. Status changes are delivered only between
 * start() and stop(). stop() also drops every listener, and repeated calls to either method do
 * nothing.
 */
package com.ad.core.multiprocess.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import ipcmodel.IpcModel

class ProcessIpcModel : IpcModel {

    /**
     * Iteration on a copy-on-write list runs over a snapshot, which is why forEach can call remove
     * on this same list without failing.
     */
    val listeners = CopyOnWriteArrayList<WeakReference<IpcModel.Listener>>()

    private var started: Boolean = false

    private var inForeground: Boolean = false
        set(value) {
            field = value
        }

    override val isInForeground: Boolean
        get() = this.inForeground

    private fun removeDeadListeners() {
        this.listeners.forEach {
            if (it.get() == null) {
                listeners.remove(it)
            }
        }
    }

    override fun removeListener(listener: IpcModel.Listener) {
        removeDeadListeners()
        this.listeners.forEach {
            if (it.get() == listener) {
                this.listeners.remove(it)
            }
        }
    }

    /**
     * Entries are matched by equals on the referent, so adding the same listener twice leaves only
     * one entry.
     */
    override fun addListener(listener: IpcModel.Listener) {
        removeDeadListeners()
        this.listeners.forEach {
            if (it.get() == listener) {
                return
            }
        }
        this.listeners.add(WeakReference(listener))
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            inForeground = false
            for (listener in listeners) {
                listener.get()?.onForegroundStatusChanged(isInForeground)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            inForeground = true
            for (listener in listeners) {
                listener.get()?.onForegroundStatusChanged(isInForeground)
            }
        }
    }

    fun stop() {
        if (!started) {
            return
        }
        started = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        listeners.clear()
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }
}
