/*
 * Lambda-style wrappers over DeepLinkManager's share-link builders. Each one needs the current
 * activity from the lifecycle manager and hands the caller only the link string, dropping the
 * success flag. That string may be the short link, the unshortened long link, or null when no link
 * could be built.
 */
package app.deeplink

import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.od.ODItem

fun fetchStationDeepLink(callback: (String?) -> Unit) {
    val activity = AppLifecycleManager.activity
    if (activity == null) {
        callback(null)
        return
    }
    // With no current station there is nothing to share, so the callback gets null at once.
    AppCore.currentStation?.let {
        DeepLinkManager.fetchStationLink(activity, it, object : DeepLinkManager.LinkCallback {
            override fun onLinkReady(success: Boolean, link: String?) {
                callback(link)
            }
        })
        // Without this return, the trailing callback(null) would also fire after a station request
        // had started.
        return
    }
    callback(null)
}

fun fetchOnDemandDeepLink(item: ODItem, callback: (String?) -> Unit) {
    val activity = AppLifecycleManager.activity
    if (activity == null) {
        callback(null)
        return
    }
    DeepLinkManager.fetchOnDemandLink(activity, item, object : DeepLinkManager.LinkCallback {
        override fun onLinkReady(success: Boolean, link: String?) {
            callback(link)
        }
    })
}
