package fragment

import androidx.fragment.app.Fragment

/**
 * getFragment returns null when no fragment can be supplied.
 */
interface FragmentProvider {

    /**
     * Attempt to obtain a fragment.
     */
    fun getFragment(): Fragment?

}
