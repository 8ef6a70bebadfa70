package com.renvolia.framework.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * The settings every content transaction and fragment gets.
 */
object FragmentConfigurator {

    /**
     * Lets the fragment manager optimise the operations of one transaction together.
     */
    fun configure(transaction: FragmentTransaction) {
        transaction.setReorderingAllowed(true)
    }

    /**
     * Gives the fragment an arguments bundle, so the argument delegates and tags can rely on one.
     */
    fun configure(fragment: Fragment) {
        if (fragment.arguments == null) {
            fragment.arguments = Bundle()
        }
    }
}
