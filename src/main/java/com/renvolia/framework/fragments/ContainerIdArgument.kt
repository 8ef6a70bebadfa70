/*
 * Delegate that keeps an Int in the constructor fragment's arguments, not thisRef's, keyed by the
 * delegated property's name, and makes an empty bundle when the fragment has none.
 */
package com.renvolia.framework.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ContainerIdArgument(private val fragment: Fragment) : ReadWriteProperty<Fragment, Int> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        // Reading before any write throws, since the missing key gives null and the cast to Int
        // fails.
        return fragment.requireArguments().get(property.name) as Int
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        fragment.requireArguments().putAll(bundleOf(property.name to value))
    }

}
