/*
 * Lists the action kinds a social item can trigger, each usable wherever a
 * MetadataAction.ActionType is expected.
 */
package com.renvolia.templateapp.view.view

import metadata.MetadataAction

enum class SocialItemAction : MetadataAction.ActionType {
    SHARE,
    LIKE,
    CALL_US,
    TEXT_US,
    EMAIL_US,
    RECORD_MESSAGE,
    WHATS_APP,
    MORE,
    MORE_INFO,
    START_DOWNLOAD,
    CANCEL_DOWNLOAD,
    DELETE_DOWNLOAD,
    PLAY,
    SET_AS_DEFAULT_STATION
}
