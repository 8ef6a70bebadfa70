/*
 * Declares a per-activity check for whether showing is possible, plus dismissal.
 */
package app.adverts.contract

import android.app.Activity

interface AdPresenter {
    fun canShow(activity: Activity): Boolean
    fun dismiss()
}
