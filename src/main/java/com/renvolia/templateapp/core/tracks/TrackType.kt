package com.renvolia.templateapp.core.tracks

interface TrackType {
    fun getTitle(): String?
    fun getArtist(): String?
    fun getImageUrl(): String?
    fun getPreviewUrl(): String?
    fun getITunesTrackUrl(): String?
    fun getType(): String?
    fun getTime(): String?
    fun getStatus(): TrackStatus?
    fun getStartTimeMs(): Long?
    fun getEndTimeMs(): Long?
    fun getDurationMs(): Long?
    fun getStartTimeStr(): String?

    val uid: String
        get() = "" + hash(getTitle() + getArtist())

    /**
     * Multiplies by 31 per char and lets Int overflow, so uid can be negative; e.g. "ab" gives
     * 31*97+98 = 3105.
     */
    fun hash(s: String): Int {
        var h = 0
        var i = 0
        val len = s.length
        while (i < len) {
            h = 31 * h + s[i].toInt()
            i++
        }
        return h
    }
}
