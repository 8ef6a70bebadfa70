/*
 * Track states mapped from the JSON values playing and history.
 */
package com.renvolia.templateapp.core.tracks

import com.google.gson.annotations.SerializedName

enum class TrackStatus {
    @SerializedName("playing")
    PLAYING,
    @SerializedName("history")
    HISTORY
}
