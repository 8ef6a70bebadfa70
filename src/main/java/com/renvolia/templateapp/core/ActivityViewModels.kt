/*
 * Creates a ListenerViewModel scoped to a recycler adapter. The current activity comes from
 * AppLifecycleManager and is cast to AppCompatActivity. Saved state stored under the class's
 * canonical name is consumed and discarded. The model is then built with the activity's default
 * factory in a store the adapter creates.
 */
package com.renvolia.templateapp.core

import app.binding.adapter.BaseRecyclerView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.base.ListenerViewModel
import com.renvolia.framework.lifecycle.AppLifecycleManager
import kotlin.reflect.KClass

object ActivityViewModels {

    fun <VM : ListenerViewModel> obtainViewModel(
        adapter: BaseRecyclerView.BaseRecyclerAdapter<*>,
        viewModelClass: KClass<VM>
    ): VM {
        val activity = AppLifecycleManager.activity as AppCompatActivity
        activity.savedStateRegistry.consumeRestoredStateForKey(
            viewModelClass.java.canonicalName ?: ""
        )

        val factory = activity.defaultViewModelProviderFactory
        val owner = adapter.createViewModelStore()
        return ViewModelProvider(
            owner,
            factory
        ).get(viewModelClass.java)

    }
}
