package user.sync.model

import java.util.Date

/** The device and SDK that a sync request comes from. */
data class ClientInfo(
    val device: String?,
    val setupApi: String?,
    val sdkVersion: String?,
    val source: String?,
    val ttid: String?,
    val userAgent: String?
)

/** The user whose consent status is synced, and the local state it is compared with. */
data class SyncRequest(
    val organizationId: String?,
    val userId: String,
    val userHash: String?,
    val client: ClientInfo,
    val vendorIabIds: Set<String>?,
    val vendors: Set<String>?,
    val lastSyncDate: Date?
)

/** How the request authenticates and what the server may read of it. */
data class SyncHeader(
    val key: String?,
    val tokenType: String?,
    val sendGeoip: Boolean,
    val sendIpFromHeader: Boolean
)

/** The body posted to the sync endpoint. */
data class SyncEnvelope(val header: SyncHeader, val body: SyncRequest)

/** The sync endpoint's answer; data.result.userStatus holds the server's status, if any. */
data class SyncResponse(val success: Boolean?, val data: SyncResponseData?)

data class SyncResponseData(val result: SyncResult?)

data class SyncResult(val userStatus: UserStatusResponse?)

/** The user's status on the server: the ids enabled and disabled, by consent and by legitimate interest. */
data class UserStatusResponse(
    val vendors: UserStatusIds?,
    val vendorsLegInt: UserStatusIds?,
    val purposes: UserStatusIds?,
    val purposesLegInt: UserStatusIds?
)

data class UserStatusIds(val enabledIds: List<String>?, val disabledIds: List<String>?)
