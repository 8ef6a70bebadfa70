/*
 * Display states of an ad video, ordered by rawValue; fromRawValue returns null for any unknown
 * number.
 */
package com.ad.core.video

enum class VideoState(val rawValue: Int) {
    MINIMIZED(0),
    COLLAPSED(1),
    NORMAL(2),
    EXPANDED(3),
    FULLSCREEN(4);

    companion object {
        fun fromRawValue(value: Int): VideoState? {
            return values().firstOrNull { it.rawValue == value }
        }
    }
}
