/*
 * Share menu entries, each usable wherever a MetadataAction.ActionType is expected.
 */
package action

import metadata.MetadataAction

enum class ShareMenuItem : MetadataAction.ActionType {
    SHARE,
    LIKE,
    CALL_US,
    TEXT_US,
    EMAIL_US,
    RECORD_MESSAGE,
    WHATS_APP,
    MORE
}
