/*
 * Synchronizes the local consent status with a server. syncUserStatus checks whether a sync is
 * due, then requestUserStatus posts a JSON envelope and suspends until SyncResponseCallback
 * resumes it with a status or null. Any returned status is applied through the SDK instance, and
 * the last sync date is then stamped and saved. blockingSync and nonBlockingSync are the two entry
 * points and differ only in whether the caller waits.
 */
package user.sync

import app.consent.cache.HttpClient
import app.events.EventsRepository
import app.events.UserSyncEvent
import app.util.TimeMeasure
import com.google.gson.Gson
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.DateUtils
import io.didomi.sdk.Didomi
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import user.sync.model.ClientInfo
import user.sync.model.SyncEnvelope
import user.sync.model.SyncHeader
import user.sync.model.SyncRequest
import user.sync.model.UserStatusResponse

internal class SyncRepository(
    private val httpRequestHelper: HttpClient,
    private val consentRepository: ConsentRepository,
    private val eventsRepository: EventsRepository,
    private val sdkInstance: Didomi
) {

    /**
     * Shared with SyncResponseCallback, which parses the server reply with this same instance.
     */
    internal val gson = Gson()

    fun blockingSync(params: SyncParams) {
        // Blocks the calling thread until the whole sync, including the network round trip, has
        // finished.
        runBlocking {
            syncUserStatus(
                params
            )
        }
    }

    // Suspending the coroutine until we get the result from the server
    suspend fun requestUserStatus(params: SyncParams) =
        suspendCoroutine { cont: Continuation<UserStatusResponse?> ->
            // convert all SyncParams into the corresponding data classes
            val clientInfo = ClientInfo(
                device = params.device,
                setupApi = params.setupApi,
                sdkVersion = params.sdkVersion,
                source = params.source,
                ttid = params.ttid,
                userAgent = params.userAgent
            )
            // A null userId is sent as an empty string; syncUserStatus only gets here with a
            // non-empty id, but this method can also be called directly.
            val body = SyncRequest(
                organizationId = params.organizationId,
                userId = params.userId ?: "",
                userHash = params.userHash,
                client = clientInfo,
                vendorIabIds = params.vendorIabIds,
                vendors = params.vendors,
                lastSyncDate = params.lastSyncDate
            )
            val header = SyncHeader(
                key = params.apiKey,
                tokenType = params.tokenType,
                sendGeoip = params.sendGeoip,
                sendIpFromHeader = params.sendIpFromHeader
            )
            val envelope = SyncEnvelope(header, body)
            // This JSON is both the request body and the request text the callback logs on
            // failure.
            val envelopeJson = gson.toJson(envelope)

            // callback to parse the response and to resume the coroutine
            val requestSyncCallback = SyncResponseCallback(cont, envelopeJson, this, params)

            // The base URL is joined to "sync" with no separator, so it must already end with one.
            // The coroutine stays suspended until the callback resumes it.
            httpRequestHelper.postString(
                params.apiBaseUrl + "sync",
                envelopeJson,
                requestSyncCallback,
                params.config.timeout
            )
        }

    fun nonBlockingSync(params: SyncParams) {
        // The launched job belongs to no caller scope, so this returns at once and nothing cancels
        // or awaits the sync.
        GlobalScope.launch {  // sync the user status with the backend
            syncUserStatus(params)
        }
    }

    suspend fun syncUserStatus(params: SyncParams) {
        val enabled = params.config.enabled
        // A skipped sync still records the event but leaves the last sync date untouched.
        if (!shouldSync(enabled, params.userId, params.config.frequency, params.lastSyncDate)) {
            eventsRepository.track(UserSyncEvent(params.userId))
            return
        }

        // do the actual syncing
        TimeMeasure.logMeasure("Syncing user status from server")
        val status = requestUserStatus(params)
        TimeMeasure.logMeasure("Received updated user status from server: $status")
        // Null covers an up-to-date status and also a failed or unparseable request, because the
        // callback resumes with null in every one of those cases.
        if (status != null) {  // something new from the server, update the local status
            val vendors = status.vendors
            val vendorsLegInt = status.vendorsLegInt
            val purposes = status.purposes
            val purposesLegInt = status.purposesLegInt

            // A missing category or list is passed as null rather than as an empty set.
            sdkInstance.setUserStatus(
                vendors?.enabledIds?.toSet(),
                vendors?.disabledIds?.toSet(),
                vendorsLegInt?.enabledIds?.toSet(),
                vendorsLegInt?.disabledIds?.toSet(),
                purposes?.enabledIds?.toSet(),
                purposes?.disabledIds?.toSet(),
                purposesLegInt?.enabledIds?.toSet(),
                purposesLegInt?.disabledIds?.toSet(),
                false
            )
            TimeMeasure.logMeasure("Local user status was updated.")
        } else {  // local status is already up to date from the server perspective, do nothing
            TimeMeasure.logMeasure("User status is already up to date from server. Doing nothing.")
        }
        // done
        consentRepository.setLastSyncDate(DateUtils.now())
        consentRepository.save()
        TimeMeasure.logMeasure("Syncing done")
        eventsRepository.track(UserSyncEvent(params.userId))
    }

    companion object {
        /**
         * All three conditions must hold: syncing is enabled, a user id is present and the
         * frequency window has elapsed.
         */
        fun shouldSync(enabled: Boolean, userId: String?, days: Int, date: Date?): Boolean {
            return enabled && !userId.isNullOrEmpty() && isWithinDays(days, date)
        }

        /**
         * True when there was no earlier sync or when at least days have passed. For example, days
         * = 7 with a sync 3 days ago gives 3 >= 7, which is false, so there is no sync.
         */
        fun isWithinDays(days: Int, date: Date?): Boolean = date == null || DateUtils.daysSince(date) >= days
    }
}
