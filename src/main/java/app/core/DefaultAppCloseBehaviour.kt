/*
 * Default close handling, where both task removal and back press shut AppCore down.
 */
package app.core

import android.app.Activity
import app.adverts.contract.AdPresenter
import app.util.log.logDebug

class DefaultAppCloseBehaviour : AdPresenter {

    override fun dismiss() {
        logDebug(this, "Exit from task removed.")
        // Stops the config feed and clears the load flags, so a later load starts over.
        AppCore.shutdown()
    }

    override fun canShow(activity: Activity): Boolean {
        logDebug(this, "Exit from back press.")
        AppCore.shutdown()
        // Closes the activity, then reports true.
        activity.finish()
        return true
    }
}
