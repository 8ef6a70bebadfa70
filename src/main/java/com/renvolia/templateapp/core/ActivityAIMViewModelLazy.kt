/*
 * Lazily resolves a ListenerViewModel from the activity's ViewModelStore through ViewModelLazy and
 * caches it. Every read of value also registers an observer on the activity lifecycle. On destroy
 * the observer unregisters itself and drops the cache, so a later read resolves from the store
 * again.
 */
package com.renvolia.templateapp.core

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.base.ListenerViewModel
import kotlin.reflect.KClass

class ActivityAIMViewModelLazy<VM : ListenerViewModel>(
    private val activity: AppCompatActivity,
    private val viewModelClass: KClass<VM>,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    private var viewModel: VM? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // onStop reaches the model only while the activity is being recreated for a
            // configuration change, not on a final destroy.
            if (activity.isChangingConfigurations) {
                viewModel?.onStop()
            }
            owner.lifecycle.removeObserver(this)
            viewModel = null
        }
    }

    override val value: VM
        get() {
            val vm = viewModel ?: ViewModelLazy(
                viewModelClass,
                storeProducer = { activity.viewModelStore },
                factoryProducer = factoryProducer
            ).value
            viewModel = vm
            activity.lifecycle.addObserver(lifecycleObserver)
            return vm
        }

    override fun isInitialized() = viewModel != null
}
