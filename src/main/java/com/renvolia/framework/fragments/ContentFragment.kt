package com.renvolia.framework.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import fragment.FragmentHost

/**
 * The host of an activity's content fragments. The configurations given here are applied to every
 * transaction it commits and every fragment it shows.
 */
interface ContentFragment : FragmentHost {

    fun configureTransactions(configuration: FragmentTransaction.() -> Unit)

    fun configureFragments(configuration: Fragment.() -> Unit)
}
