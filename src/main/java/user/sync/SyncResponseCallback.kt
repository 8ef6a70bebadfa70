/*
 * Bridges the HTTP client's string callbacks to the suspended sync coroutine. Each outcome resumes
 * the continuation once, with the parsed user status on success and with null otherwise.
 */
package user.sync

import app.consent.cache.StringCallback
import io.didomi.sdk.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import user.sync.model.SyncResponse
import user.sync.model.UserStatusResponse

internal class SyncResponseCallback(
    private val continuation: Continuation<UserStatusResponse?>,
    private val request: String,
    private val repository: SyncRepository,
    params: SyncParams,
) : StringCallback {

    override fun onStringFailure(response: String) {
        Logger.e("Error syncing data from server. Request: $request / Response: $response", null)
        continuation.resume(null)  // We don't have any status to update
    }

    override fun onStringSuccess(response: String) {
        try {
            val syncResponse = repository.gson.fromJson(response, SyncResponse::class.java)
            // Only an explicit success of true counts; a null parse result or a missing data or
            // result field yields null.
            if (syncResponse?.success == true) {
                 continuation.resume(syncResponse.data?.result?.userStatus)
            } else {
                 continuation.resume(null)  // We don't have any status to update
            }
        } catch (e: Exception) {
            Logger.e("Error parsing sync response from server", e)
            continuation.resume(null)  // We don't have any status to update
        }
    }
}
