/*
 * Declares a host that adds fragments under string tags; addFragmentDefault picks the tag through
 * fragmentTagOrDefault and hands off to addFragment.
 */
package fragment

import androidx.fragment.app.Fragment

interface FragmentHost: FragmentProvider {

    interface TaggedFragment {
        fun getFragmentTag(): String
    }

    fun getContainerId(): Int

    fun isEnabled(): Boolean

    fun canHandle(fragment: Fragment): Boolean


    fun addFragment(fragment: Fragment, tag: String): Boolean

    fun addFragmentDefault(fragment: Fragment): Boolean {
        return addFragment(fragment, fragment.fragmentTagOrDefault())
    }
}
