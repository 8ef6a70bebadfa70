package app.feed

import app.datetime.parseDate
import com.google.gson.annotations.SerializedName

/**
 * One advert of the AIM advert feed. [title] is the pre-roll audio uri, [subtitle] the splash
 * video url and [description] the link opened on a tap. [startTime] and [endTime] are read from
 * the feed's date strings; [priority] is the minimum gap in seconds between two showings and
 * [cutoffTime] the most showings a day.
 */
class FeedItem {
    var id: String? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var timeoutMinutes: Long? = null
    var priority: Long? = null
    var cutoffTime: Long? = null

    @SerializedName("startTime")
    var startDateString: String? = null

    @SerializedName("endTime")
    var endDateString: String? = null

    val startTime: Long? get() = startDateString?.parseDate()?.time
    val endTime: Long? get() = endDateString?.parseDate()?.time
}
