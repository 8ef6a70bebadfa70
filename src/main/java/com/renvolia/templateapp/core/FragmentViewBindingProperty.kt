/*
 * Property delegate that binds data binding to a fragment's existing view on first read and caches
 * it, with the view lifecycle as the binding's lifecycle owner. Reads need a created view, since
 * requireView and viewLifecycleOwner throw otherwise. When the view lifecycle is destroyed, the
 * observer unregisters itself and posts the cache reset to the main looper, so a recreated view
 * gets a fresh binding.
 */
package com.renvolia.templateapp.core

import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<T : ViewDataBinding> {

    private var binding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return binding ?: run {
            val view = thisRef.requireView()
            thisRef.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            // If bind yields null, the cache stays null and the !! throws.
            DataBindingUtil.bind<T>(view).also {
                it?.lifecycleOwner = thisRef.viewLifecycleOwner
                binding = it
            }!!
        }
    }

    private inner class BindingLifecycleObserver : DefaultLifecycleObserver {

        private val handler = Handler(Looper.getMainLooper())

        private fun clearBinding(owner: FragmentViewBindingProperty<*>) {
            owner.binding = null
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // The binding is cleared on the next main-loop pass
            handler.post {
                clearBinding(this@FragmentViewBindingProperty)
            }
        }
    }
}
