/*
 * Lets an ads view model notify whichever single owner is set.
 */
package app.ads

import app.base.SingleListenerViewModel

class AdsFragment : SingleListenerViewModel<AdsFragment.Host>() {

    fun notifyHost() {
        // Does nothing when no owner is set, which includes after onStart has cleared it.
        owner?.onNotified(this)
    }

    interface Host : Owner<AdsFragment>
}
