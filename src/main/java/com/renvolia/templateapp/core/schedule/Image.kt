package com.renvolia.templateapp.core.schedule

import com.google.gson.annotations.SerializedName

/**
 * One of an episode's images in the schedule feed: {"type": "square"|"widescreen", "url": ...}.
 */
class Image {

    enum class Type {
        @SerializedName("square") SQUARE,
        @SerializedName("widescreen") WIDESCREEN
    }

    var type: Type? = null
    var url: String? = null
}
