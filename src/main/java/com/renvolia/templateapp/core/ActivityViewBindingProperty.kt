/*
 * Property delegate that inflates a data binding for the given layout on first read, sets it as
 * the activity's content view and caches it. The first read also registers an observer on the
 * activity lifecycle. On destroy the observer unregisters itself and posts the cache reset to the
 * main looper, so the binding stays readable for code that runs later in the same destroy pass.
 */
package com.renvolia.templateapp.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

class ActivityViewBindingProperty<T : ViewDataBinding>(
    private val layoutRes: Int
) {

    private var binding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    private fun inflateBinding(activity: Activity): T =
        DataBindingUtil.setContentView(activity, layoutRes)

    operator fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {
        val binding = binding ?: run {
            thisRef.lifecycle.addObserver(lifecycleObserver)
            inflateBinding(thisRef).also {
                // Lets LiveData used in the layout's expressions follow the activity lifecycle.
                it.lifecycleOwner = thisRef
                binding = it
            }
        }
        return binding
    }

    private inner class BindingLifecycleObserver : DefaultLifecycleObserver {

        private val handler = Handler(Looper.getMainLooper())

        private fun clearBinding(owner: ActivityViewBindingProperty<*>) {
            owner.binding = null
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // The binding is cleared on the next main-loop pass
            handler.post {
                clearBinding(this@ActivityViewBindingProperty)
            }
        }
    }
}
