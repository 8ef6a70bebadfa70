/*
 * Declares an update fetch taking a context, optional URL and settings, and a callback.
 */
package app.updater

import android.content.Context
import app.adverts.contract.AdConfigStore

interface Updater {
    fun fetchUpdate(context: Context, url: String?, settings: AdConfigStore?, callback: () -> Unit)
}
