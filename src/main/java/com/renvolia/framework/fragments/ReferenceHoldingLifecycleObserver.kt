/*
 * Lifecycle observer forwarding each event, with itself as first argument, to a callback that must
 * be set before any event arrives.
 */
package com.renvolia.framework.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ReferenceHoldingLifecycleObserver : LifecycleEventObserver {

    lateinit var callback: (LifecycleEventObserver, LifecycleOwner, Lifecycle.Event) -> Unit

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        callback.invoke(this, source, event)
    }

}
