/*
 * Holds one social post as Gson fills it from feed JSON, and formats its age as a short relative
 * string in days, hours, minutes or seconds.
 */
package com.renvolia.templateapp.core.social

import com.google.gson.annotations.SerializedName
import app.datetime.parseDate
import com.renvolia.templateapp.core.languages.Languages
import java.util.Calendar
import java.util.Date

class SocialItem {

    enum class SocialType {
        /**
         * Gson matches these lowercase JSON values to the enum constants.
         */
        @SerializedName("facebook")
        FACEBOOK,
        @SerializedName("twitter")
        TWITTER,
        @SerializedName("instagram")
        INSTAGRAM
    }

    var id: String? = null
    var type: SocialType? = null
    var publishTime: String? = null
    var text: String? = null
    var caption: String? = null
    var linkUrl: String? = null
    var imageUrl: String? = null
    var thumbnailUrl: String? = null
    var fromName: String? = null
    var fromAccount: String? = null

    fun getDifferenceString(calendarFrom: Calendar, calendarTo: Calendar, strings: Languages.Language.Strings): String {
        // A start time after the end time is clamped to zero seconds.
        val diffMS: Long = (calendarTo.timeInMillis - calendarFrom.timeInMillis).let { if(it < 0L) 0L else it }
        val sec: Long = (diffMS / 1000)     //  seconds
        val min = sec / 60L                 //  minutes
        val hrs = min / 60                  //  hours
        val day = hrs / 24                  //  days

        // Picks the largest whole unit above zero; for example 90,061,000 ms gives 90061 s, 1501
        // min, 25 h and 1 day, so the day form wins.
        return when {
            day > 0 -> "$day${strings.time_abbrev_day}"
            hrs > 0 -> "$hrs${strings.time_abbrev_hour}"
            min > 0 -> "$min${strings.time_abbrev_minute}"
            else -> "$sec${strings.time_abbrev_second}"
        }
    }

    fun getTimeFromNow(dateString: String, strings: Languages.Language.Strings): String {
        // An unparseable string falls back to the current time, which yields zero seconds.
        val updateTime: Date = dateString.parseDate() ?: Date()
        val calendarStart: Calendar = Calendar.getInstance()
        calendarStart.time = updateTime
        val calendarNow: Calendar = Calendar.getInstance()
        return getDifferenceString(calendarStart, calendarNow, strings)
    }
}
