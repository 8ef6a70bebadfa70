/*
 * Delegate storing an Int in the owning fragment's arguments under the property's name; null
 * arguments are replaced by an empty bundle before each read or write.
 */
package com.renvolia.framework.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IndexArgument(private val fragment: Fragment) : ReadWriteProperty<Fragment, Int> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        return fragment.requireArguments().get(property.name) as Int
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
        // putAll of a one-entry bundle overwrites any earlier value stored under this name.
        fragment.requireArguments().putAll(bundleOf(property.name to value))
    }

}
