/*
 * Lazily resolves a ListenerViewModel through createViewModelLazy in the store of the owner from
 * ownerProducer, using the fragment's default factory when factoryProducer is null, and caches it.
 * Each read registers an observer on the fragment's view lifecycle. On destroy the observer acts
 * only when the fragment still reports a view: it calls onStop, unregisters itself and clears the
 * cache. Otherwise the observer and the cache both stay.
 */
package com.renvolia.templateapp.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.base.ListenerViewModel
import kotlin.reflect.KClass

class FragmentAIMViewModelLazy<VM : ListenerViewModel>(
    private val fragment: Fragment,
    private val viewModelClass: KClass<VM>,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val factoryProducer: (() -> ViewModelProvider.Factory)?
) : Lazy<VM> {

    private var viewModel: VM? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            if (fragment.view != null) {
                viewModel?.onStop()
                owner.lifecycle.removeObserver(this)
                viewModel = null
            }
        }
    }

    override val value: VM
        get() {
            val vm = viewModel ?: fragment.createViewModelLazy(
                viewModelClass,
                storeProducer = { ownerProducer().viewModelStore },
                factoryProducer = factoryProducer
            ).value
            viewModel = vm
            // viewLifecycleOwner throws when the fragment has no view, so reads must fall between
            // onCreateView and onDestroyView.
            fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            return vm
        }

    override fun isInitialized() = viewModel != null
}
