/*
 * Keeps one Bundle under a key in a SavedStateRegistry for the life of a lifecycle owner. On
 * construction it takes any bundle restored for the key, or starts an empty one. It then registers
 * itself as the key's provider, so the registry later saves that same bundle object. On ON_DESTROY
 * it stops observing and unregisters the key.
 */
package com.renvolia.framework.utils.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

class LifecycleSavedStateContainer(
    private val key: String,
    lifecycleOwner: LifecycleOwner,
    private val savedStateRegistryOwner: SavedStateRegistryOwner,
) : LifecycleEventObserver, SavedStateRegistry.SavedStateProvider {

    val bundle: Bundle

    // True when no state was restored for the key.
    val isFresh: Boolean

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        val registry = savedStateRegistryOwner.savedStateRegistry
        // The restored state is consumed before the provider is registered; registering a key that
        // already has a provider makes the registry throw.
        val restored = registry.consumeRestoredStateForKey(key)
        isFresh = restored == null
        bundle = restored ?: Bundle()
        registry.registerSavedStateProvider(key, this)
    }

    /**
     * Returns the live bundle, so any writes callers make to it before saving are included.
     */
    override fun saveState(): Bundle = bundle

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                savedStateRegistryOwner.savedStateRegistry.unregisterSavedStateProvider(key)
            }

            else -> {}
        }
    }
}
