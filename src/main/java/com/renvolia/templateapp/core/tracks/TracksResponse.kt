/*
 * Root of the tracks JSON: the nowplaying array read as NowPlaying items.
 */
package com.renvolia.templateapp.core.tracks

import com.google.gson.annotations.SerializedName

class TracksResponse {

    // root
    @SerializedName("nowplaying")
    var nowPlaying: List<NowPlaying>? = null

}
