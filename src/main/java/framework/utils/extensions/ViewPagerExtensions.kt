/*
 * Finds ViewPager2 page fragments by the tag "f" plus an index, and exposes the pager's first
 * child as its RecyclerView.
 */
package framework.utils.extensions

import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? {
    return findFragment(fragmentManager, currentItem)
}

fun ViewPager2.findFragment(fragmentManager: FragmentManager, index: Int): Fragment? {
    // Returns null when no fragment with that tag is in this manager.
    return fragmentManager.findFragmentByTag("f$index")
}

val ViewPager2.recyclerView: RecyclerView
    get() = this[0] as RecyclerView
