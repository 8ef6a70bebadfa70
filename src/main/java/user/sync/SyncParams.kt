package user.sync

import java.util.Date

/**
 * What a user status sync needs: where and how to post, who the user is, the client, and the
 * local state (the vendors and the last sync date).
 */
data class SyncParams(
    val config: SyncConfig,
    val apiBaseUrl: String,
    val apiKey: String?,
    val organizationId: String?,
    val userId: String?,
    val userHash: String?,
    val tokenType: String?,
    val sendGeoip: Boolean,
    val sendIpFromHeader: Boolean,
    val device: String?,
    val setupApi: String?,
    val sdkVersion: String?,
    val source: String?,
    val ttid: String?,
    val userAgent: String?,
    val vendorIabIds: Set<String>?,
    val vendors: Set<String>?,
    val lastSyncDate: Date?
)

/**
 * Whether syncing is on, how many days pass between syncs, and how long (ms) its request may take.
 */
data class SyncConfig(val enabled: Boolean, val frequency: Int, val timeout: Int)
