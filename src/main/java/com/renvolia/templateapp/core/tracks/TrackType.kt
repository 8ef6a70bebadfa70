/*
 * A read-only view of a track's details, with a uid built from title plus artist.
 */
package com.renvolia.templateapp.core.tracks

interface TrackType {
    val title: String?
    val artist: String?
    val imageUrl: String?
    val previewUrl: String?
    val iTunesTrackUrl: String?
    val type: String?
    val time: String?
    val status: TrackStatus?
    val startTimeMs: Long?
    val endTimeMs: Long?
    val durationMs: Long?
    val startTimeStr: String?

    val uid: String
        get() = "" + hash(title + artist)

    /**
     * Uses the 31-multiplier string hash, so "ab" gives 31*97+98 = 3105. Large inputs wrap around
     * Int overflow.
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
