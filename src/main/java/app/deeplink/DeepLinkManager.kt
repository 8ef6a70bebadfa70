/*
 * Builds shareable Firebase Dynamic Links for a station or an on-demand item, and holds the one
 * pending inbound deep link until playback uses it. Each builder validates configuration and
 * assembles a long link from the base URL, link type, action and IDs. It then has Firebase shorten
 * that link behind a loading dialog and answers through LinkCallback. For inbound links,
 * handleIncomingIntent stores a link via setLink, and playPendingLink later reads it, starts
 * playback and clears it. Configuration is read live from AppCore and bootstrap resources on every
 * access.
 */
package app.deeplink

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import app.binding.adapter.LoadingDialogFactory
import app.bootstrap.AppBootstrap
import app.bootstrap.BootstrapStrings
import app.media2.MediaService
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarn
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ShortDynamicLink

object DeepLinkManager
{
    // Completion for inbound link handling: true means the intent was processed, not necessarily
    // that a link was stored.
    interface BoolCallback
    {
        fun onComplete(success: Boolean)
    }

    // success false always comes with a null link; success true comes with either the short link
    // or the long link.
    interface LinkCallback
    {
        fun onLinkReady(success: Boolean, link: String?)
    }

    // Read from AppCore on every access, so it is null until startup data provides a dynamic link
    // object.
    val startupDynamicLink: Startup.DynamicLink?
        get() = AppCore.dynamicLink
    // Resolved from the bootstrap string resource each time; null when the bootstrap components or
    // their context are not available.
    private val baseUrl: String?
        get() {
            return AppBootstrap.components?.context?.getString(BootstrapStrings.baseUrl)
        }
    private val domainPrefix: String?
        get() = startupDynamicLink?.domainPrefix
    // Empty strings are mapped to null so that callers test for a missing fallback with a single
    // null check.
    private val fallbackUrl: String?
        get() = startupDynamicLink?.fallbackUrl?.let {if (it.isNotEmpty()) it else null}


    // The single pending inbound link shared by the intent handler and the player; setLink
    // replaces it, while playPendingLink and clearLink empty it.
    private var currentLink: DeepLink? = null
    val link get() = currentLink
    // Null when no link is pending or the pending link has no stationId query parameter.
    val stationId get() = DeepLinkManager.link?.getQueryParam("stationId")




    fun clearLink() {
        logDebug("clearLink()")
        currentLink = null
    }




    // Only the domain prefix is checked here; the builders separately require a base URL and an
    // iOS bundle ID before they create a link.
    fun isConfigured(): Boolean {
        return (domainPrefix.isNullOrEmpty().not())
    }




    /********************************************************************************
     *    OD - Fetch Dynamic Link
     ********************************************************************************/
    fun fetchOnDemandLink(activity: Activity, item: ODItem, callback: LinkCallback) {
        val feature = item.feature
        val feed = item.feed
        val featureId: String? = feature.id
        val feedId: String? = feed.id
        val stationId: String? = AppCore.currentStation?.stationId
        // All three IDs must be non-empty; otherwise the caller is told at once, with no dialog or
        // network call, that no link exists.
        if (featureId.isNullOrEmpty() ||
            feedId.isNullOrEmpty() ||
            stationId.isNullOrEmpty()) {
            callback.onLinkReady(false, null)
            return
        }
        // The IDs are known to be non-empty here, so the nullable parameters of createOnDemandLink
        // only ever carry checked values.
        createOnDemandLink(activity, stationId, featureId, feedId, item, callback)
    }
    private fun createOnDemandLink(activity: Activity,
                                   stationId: String?,
                                   featureId: String?,
                                   feedId: String?,
                                   item: ODItem,
                                   callback: LinkCallback) {
        // Each failing condition is logged on its own before the single failure callback, so the
        // log shows every missing piece.
        if (isConfigured().not() || item.guid.isNullOrEmpty()) {
            if (isConfigured().not()) logError("Startup dynamic link object not incorrectly populated")
            if (item.guid.isNullOrEmpty()) logError("ODItem guid is empty")
            callback.onLinkReady(false, null)
            return
        }
        // Config values are copied into locals so each is read once and the null checks smart-cast
        // them to String for the builders below.
        val iOSBundleId = AppCore.iosBundleId
        val baseUrl = baseUrl
        val domainPrefix = domainPrefix
        if (iOSBundleId.isNullOrEmpty() || baseUrl.isNullOrEmpty() || domainPrefix.isNullOrEmpty()) {
            if (iOSBundleId.isNullOrEmpty()) logError("iOSBundleId is empty")
            if (baseUrl.isNullOrEmpty()) logError("baseUrl is empty")
            if (domainPrefix.isNullOrEmpty()) logError("domainPrefix is empty")
            callback.onLinkReady(false, null)
            return
        }
        // Set Dynamic Link Params
        val link = Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(DeepLinkType.ON_DEMAND.toString())
            .appendEncodedPath(DeepLinkAction.PLAY.toString())
            .appendQueryParameter("stationId", stationId)
            .appendQueryParameter("featureId", featureId)
            .appendQueryParameter("feedId", feedId)
            .appendQueryParameter("itemId", item.guid)
            .build()

        // Create and fetch dynamic link
        val builder: DynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(link).setDomainUriPrefix(domainPrefix)
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder(activity.packageName).build())
            .setIosParameters(DynamicLink.IosParameters.Builder(iOSBundleId).build()).buildDynamicLink()

        // The fallback is the first non-null of the RSS item's genre, the on-demand source's media
        // URL and the configured fallback URL; when all three are null, no fallback is added.
        val fallback: String? = item.rssItem?.genre ?: (item.sourceForService as MediaService.OnDemandSource?)?.mediaSource?.mediaUrl ?: fallbackUrl?.let {if (it.isNotEmpty()) it else null}

        // getUri assembles the long link locally from the domain prefix and parameters, and no
        // network call happens before the shortening request. A fallback F adds one ofl=F query
        // parameter, query-encoded; without one, the long link is left as built.
        val dynamicLink = builder.getUri ()
        val url = dynamicLink.buildUpon()
        val dynamicLinkUri = if (fallback != null)
            url.appendQueryParameter("ofl", fallback).build()
        else
            url.build()

        val dynamicLinkOutput = dynamicLinkUri.toString()
        // The dialog is shown just before the request and cancelled first in the completion
        // handler, so it covers exactly the shortening round trip.
        val progressDialog = LoadingDialogFactory.createDialog(activity, "Processing...")
        progressDialog.show()
        // Shortening is asynchronous, and the Tasks API scopes this listener to the activity, so
        // the listener is removed if the activity stops before the result arrives.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(Uri.parse(dynamicLinkOutput)).buildShortDynamicLink().addOnCompleteListener(activity) { task -> onOnDemandLinkComplete(progressDialog, callback, dynamicLinkOutput, task) }
    }
    // Invokes the callback once with success true. It passes the short link when the task
    // succeeded with a non-null shortLink, and otherwise the long link that was sent, so sharing
    // still works when shortening fails.
    private fun onOnDemandLinkComplete(progressDialog: Dialog,
                                       callback: LinkCallback,
                                       dynamicLinkOutput: String,
                                       task: Task<ShortDynamicLink>) {
        progressDialog.cancel()
        // task.result is read only after isSuccessful, because the Tasks API throws when the
        // result of a failed task is read.
        if (task.isSuccessful) {
            if (task.result != null) {
                logDebug("Dynamic link successfully created")
                val dynamicLinkResponse = task.result?.shortLink
                if (dynamicLinkResponse != null) {
                    callback.onLinkReady(true, dynamicLinkResponse.toString())
                    return
                }
            } else {
                logError("There was a problem generating the dynamic link, task result null")
            }
        } else {
            val dynamicLinkException = task.exception
            if (dynamicLinkException != null) {
                logErrorWithThrowable(dynamicLinkException, "There was a problem generating the dynamic link")
            } else {
                logError("There was a problem generating the dynamic link")
            }
        }
        // Callback with the long link as fallback
        callback.onLinkReady(true, dynamicLinkOutput)
    }




    /********************************************************************************
     *    Station - Fetch Dynamic Link
     ********************************************************************************/
    fun fetchStationLink(activity: Activity, station: Startup.Station, callback: LinkCallback) {
        // There are no per-item IDs to validate on this path; only the station's ID goes into the
        // link.
        if (isConfigured().not()) {
            logError("Startup dynamic link object not incorrectly populated")
            callback.onLinkReady(false, null)
            return
        }
        // The same local snapshot as in createOnDemandLink, so that each value is read once and
        // smart-cast for the builders.
        val iOSBundleId = AppCore.iosBundleId
        val baseUrl = baseUrl
        val domainPrefix = domainPrefix
        if (iOSBundleId.isNullOrEmpty() || baseUrl.isNullOrEmpty() || domainPrefix.isNullOrEmpty()) {
            if (iOSBundleId.isNullOrEmpty()) logError("iOSBundleId is empty")
            if (baseUrl.isNullOrEmpty()) logError("baseUrl is empty")
            if (domainPrefix.isNullOrEmpty()) logError("domainPrefix is empty")
            callback.onLinkReady(false, null)
            return
        }
        // Produces <baseUrl>/<station type>/<play action>?stationId=<id>; the path segments are
        // appended as already encoded, and the ID is query-encoded.
        val link = Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(DeepLinkType.STATION.toString())
            .appendEncodedPath(DeepLinkAction.PLAY.toString())
            .appendQueryParameter("stationId", station.stationId)
            .build()
        val builder: DynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(link).setDomainUriPrefix(domainPrefix)
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder(activity.packageName).build())
            .setIosParameters(DynamicLink.IosParameters.Builder(iOSBundleId).build()).buildDynamicLink()

        // The station's HQ stream comes first, then the configured fallback. the HQ stream is not
        // checked for emptiness.
        val fallback: String? = station.getHQStream() ?: fallbackUrl
        // The fallback is attached to the long link exactly as in the on-demand path.
        val dynamicLink = builder.getUri ()
        val url = dynamicLink.buildUpon()
        val dynamicLinkUri = if (fallback != null)
            url.appendQueryParameter("ofl", fallback).build()
        else
            url.build()

        val dynamicLinkOutput = dynamicLinkUri.toString()
        val progressDialog = LoadingDialogFactory.createDialog(activity, "Processing...")
        progressDialog.show()
        // Completion goes to onStationLinkComplete, which keeps the same dialog and callback rules
        // as the on-demand handler.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(Uri.parse(dynamicLinkOutput)).buildShortDynamicLink().addOnCompleteListener(activity) { task -> onStationLinkComplete(progressDialog, callback, dynamicLinkOutput, task) }
    }
    // Same outcome rules as onOnDemandLinkComplete: success is always true, with the short link
    // when it is available and the long link otherwise.
    private fun onStationLinkComplete(progressDialog: Dialog,
                                      callback: LinkCallback,
                                      dynamicLinkOutput: String,
                                      task: Task<ShortDynamicLink>) {
        progressDialog.cancel()
        if (task.isSuccessful) {
            if (task.result != null) {
                logDebug("Dynamic link successfully created")
                val dynamicLinkResponse = task.result?.shortLink
                if (dynamicLinkResponse != null) {
                    callback.onLinkReady(true, dynamicLinkResponse.toString())
                    return
                }
            } else {
                logError("There was a problem generating the dynamic link, task result null")
            }
        } else {
            val dynamicLinkException = task.exception
            if (dynamicLinkException != null) {
                logErrorWithThrowable(dynamicLinkException, "There was a problem generating the dynamic link")
            } else {
                logError("There was a problem generating the dynamic link")
            }
        }
        // Callback with the long link as fallback
        callback.onLinkReady(true, dynamicLinkOutput)
    }




    /********************************************************************************
     *    Player - Play
     ********************************************************************************/
    fun playPendingLink(callback: (success: Boolean) -> Unit) {
        // The link is consumed only when its action is PLAY; any other action leaves it pending
        // and reports false.
        val link = currentLink
        if (link != null && DeepLinkManager.link?.action == DeepLinkAction.PLAY) {
            link.logInfo("Attempting to begin playback of deep link content")
            // ON_DEMAND links are resolved against the already loaded feed; every other type
            // starts AppCore's current station, if there is one.
            if (DeepLinkManager.link?.type == DeepLinkType.ON_DEMAND) {
                resolveAndPlayOdContent(deepLink = link)
            } else {
                AppCore.currentStation?.let {  it.play() }
            }
            // Cleared before reporting so the same link cannot start playback twice. True is
            // reported even when no station was current or the on-demand item was not found.
            clearLink()
            callback(true)
        } else {
            callback(false)
        }
    }








    /********************************************************************************
     *    Intent - Handle
     ********************************************************************************/
    fun handleIncomingIntent(activity: Activity, intent: Intent, callback: BoolCallback) {
        // An intent without data carries no link, so nothing is stored and false is reported.
        val intentData = intent.data
        if (intentData == null) {
            callback.onComplete(false)
            return
        }
        // For the listed codes the raw URI becomes the link without Firebase; any other result,
        // including success, sends the intent to Firebase to extract a dynamic link.
        when (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)) {
            // Availability codes for which the raw intent link is kept as is
            1,
            3,
            9 -> {
                setLink(intentData)
                callback.onComplete(true)
            }
            else -> {
                // Both listeners are activity-scoped; on failure, DeepLinkFailureHandler reports
                // false and the stored link is left unchanged.
                FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                    .addOnSuccessListener(activity) {onResolvedLink(intentData, callback, it)}
                    .addOnFailureListener(activity, DeepLinkFailureHandler(callback))
            }
        }
    }
    // Prefers the link Firebase extracted, and falls back to the raw intent URI when Firebase
    // returns null data. If the data exists but its link is null, nothing is stored, yet
    // completion is still reported as true.
    private fun onResolvedLink(intentData: Uri?, callback: BoolCallback, pendingDynamicLinkData: PendingDynamicLinkData?) {
        var resolvedIntentData: Uri? = intentData
        if (pendingDynamicLinkData != null) {
            resolvedIntentData = pendingDynamicLinkData.link
        }
        resolvedIntentData?.let {setLink(it)}
        callback.onComplete(true)
    }








    /********************************************************************************
     *    OD - Resolve & Play
     ********************************************************************************/
    fun resolveAndPlayOdContent(deepLink: DeepLink) {
        logInfo("resolveAndPlayOdContentFromDeepLink $deepLink")
        val feedId = deepLink.getQueryParam("feedId")
        val itemId = deepLink.getQueryParam("itemId")
        // Both IDs come from the link's query string; without either one the item cannot be
        // located, so the method returns after a warning.
        if (feedId == null || itemId == null) {
            logWarn("Invalid OD feed and/or item id, feedId = $feedId itemId = $itemId")
            return
        }
        var didPlayODContent = false
        // Uses whatever the feed's LiveData holds right now, without waiting for loading; a feed
        // not yet fetched gives null, and nothing plays.
        val liveData = ODFeedRepo.getODItemsForFeed(feedId)
        // The as? cast checks only that the value is a List; the element type is erased at
        // runtime.
        val items: List<ODItem>? = liveData?.value as? List<ODItem>
        // The loop does not stop at the first match, so every item whose guid equals itemId is
        // played, in list order.
        items?.forEach {
            if (it.guid == itemId) {
                it.play()
                didPlayODContent = true
            }
        }
        if (!didPlayODContent) {
            logWarn("Unable to source Deep Link OD Item for feedId = $feedId itemId = $itemId")
        }
    }



    /********************************************************************************
     *    Link - Set
     ********************************************************************************/
    fun setLink(intentUri: Uri?) {
        logDebug("setLink($intentUri)")
        // A null URI clears the pending link, and any other URI replaces it, so only the latest
        // incoming link is kept.
        currentLink = if (intentUri != null) DeepLink(intentUri) else null
    }
}
