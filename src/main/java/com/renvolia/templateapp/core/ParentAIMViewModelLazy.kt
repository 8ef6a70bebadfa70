/*
 * Lazily creates a child ListenerViewModel whose ViewModelStore is the parent view model's
 * liveData. It uses the current activity's default factory, after consuming and discarding any
 * saved state stored under the class's canonical name. Each read registers a LifecycleCallbacks
 * listener on the parent. When the parent reports onStop, the child gets onStop. On onStart the
 * child gets onStart, the cache is dropped, the parent's store is cleared and the listener is
 * removed on the next main-loop pass.
 */
package com.renvolia.templateapp.core

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import app.base.LifecycleCallbacks
import app.base.ListenerViewModel
import com.renvolia.framework.lifecycle.AppLifecycleManager
import kotlin.reflect.KClass

class ParentAIMViewModelLazy<VM : ListenerViewModel>(
    private val parentViewModel: ListenerViewModel,
    private val viewModelClass: KClass<VM>
) : Lazy<VM> {

    private var viewModel: VM? = null
    private val handler = Handler(Looper.getMainLooper())

    private val listener = object : LifecycleCallbacks {
        override fun onStart() {
            viewModel?.onStart()
            viewModel = null
            // ViewModelStore.clear calls onCleared on every stored model, including this child.
            parentViewModel.liveData.clear()
            // The listener is removed on the next main-loop pass
            handler.post {
                parentViewModel.removeListener(this)
            }
        }

        override fun onStop() {
            viewModel?.onStop()
        }
    }

    override val value: VM
        get() {
            val vm = viewModel ?: run {
                val activity = AppLifecycleManager.activity as AppCompatActivity
                activity.savedStateRegistry.consumeRestoredStateForKey(
                    viewModelClass.java.canonicalName ?: ""
                )

                // Child view models are kept in the parent view model's store
                ViewModelLazy(
                    viewModelClass,
                    storeProducer = { parentViewModel.liveData },
                    factoryProducer = { activity.defaultViewModelProviderFactory }
                ).value
            }
            parentViewModel.addListener(listener)
            viewModel = vm
            return vm
        }

    override fun isInitialized() = viewModel != null
}
