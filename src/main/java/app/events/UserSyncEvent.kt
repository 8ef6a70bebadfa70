package app.events

import io.didomi.sdk.events.SdkEvent

/** A user status sync was made, or skipped, for this user. */
class UserSyncEvent(val userId: String?) : SdkEvent()
