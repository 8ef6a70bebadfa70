package com.renvolia.templateapp.core.schedule

import app.datetime.formatDate
import app.datetime.formatTime
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**               Episode Extensions              **/

fun Episode.getDateTime(strings: Languages.Language.Strings): String {
    // Only the day of the year is compared, so the year plays no part in choosing yesterday, today
    // or tomorrow.
    val today: Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    val epDate = Calendar.getInstance()
    // A missing start time is read as epoch zero, but the else branch checks startTimeMs itself
    // and then gives null.
    epDate.setTime(Date(startTimeMs ?: 0L))
    val epDay: Int = epDate.get(Calendar.DAY_OF_YEAR)
    val dayStr:String? = when{
        epDay == today-1 -> strings.day_yesterday
        epDay == today -> strings.day_today
        epDay == today+1 -> strings.day_tomorrow
        else -> startTimeMs?.let {
            // The date uses the app's chosen language rather than the device locale, e.g. "Mon 03
            // Jun".
            val locale: Locale = Locale.forLanguageTag(AppCore.languageCode)
            Date(it).formatDate(locale, "EEE dd MMM")
        }
    }
    return "$dayStr, ${getTime()}"
}
fun Episode.getTime(): String = "${startTimeMs?.let { Date(it).formatTime() }} - ${endTimeMs?.let { Date(it).formatTime() }}"
