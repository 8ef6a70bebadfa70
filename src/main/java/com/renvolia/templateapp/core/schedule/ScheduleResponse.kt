/*
 * After Gson fills in a schedule, the post-process hook turns each episode's start and end strings
 * into epoch milliseconds and sorts episodes by start time. It then builds derived fields that
 * Gson skips: episodes grouped by day of the year, catchup episodes grouped by series, and a flat
 * catchup list. The extension functions below turn an episode's millisecond times into a display
 * label that says yesterday, today or tomorrow, or shows a localized date.
 */
package com.renvolia.templateapp.core.schedule

import app.datetime.DateFormatter
import app.datetime.formatDate
import app.datetime.formatTime
import app.postprocess.GsonPostProcessable
import com.google.gson.annotations.Expose
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ScheduleResponse : GsonPostProcessable {

    var programs: ArrayList<Program>? = null
    var episodes: ArrayList<Episode>? = null

    // Map containing the episodes sorted into days of the year
    @Expose(serialize = false, deserialize = false) var dayToEpisodesMap: Map<Int, List<Episode>>? =
        null

    @Expose(serialize = false, deserialize = false) var seriesToCatchupMap: Map<String, List<Episode>>? = null
    @Expose(serialize = false, deserialize = false) var catchup: ArrayList<Episode>? = null

    /**
     * Copies the day's list into a mutable list, appends the episode, and stores the copy back. It
     * also stamps the day number onto the episode.
     */
    private fun addEpisodeForDay(theEpisode: Episode, dayOfTheYear: Int, map: HashMap<Int, List<Episode>>) {
        val epsForDay = map[dayOfTheYear]?.toMutableList()?.apply { add(theEpisode) }
            ?: arrayListOf<Episode>().apply { add(theEpisode) }
        map[dayOfTheYear] = epsForDay
        theEpisode.dayOfTheYear = dayOfTheYear
    }

    private fun addEpisodeForSeries(theEpisode: Episode, map: HashMap<String, List<Episode>>) {
        // Episodes without a series id are left out of the series map but still go into the flat
        // catchup list.
        theEpisode.seriesId?: run {
            return
        }

        val epsForSeries = map[theEpisode.seriesId]?.toMutableList()?.apply { add(theEpisode) }
            ?: arrayListOf<Episode>().apply { add(theEpisode) }
        map[theEpisode.seriesId!!] = epsForSeries
    }

    override fun gsonPostProcess() {
        val tempDayToEpisodesMap = hashMapOf<Int, List<Episode>>()
        val tempSeriesToCatchupMap = hashMapOf<String, List<Episode>>()
        val tempCatchup = arrayListOf<Episode>()

        val dateFormatter = DateFormatter()
        // A missing or unparseable time string leaves that millisecond field unchanged.
        episodes?.forEach { e ->
            e.startTime?.let { t ->
                dateFormatter.parse(t)?.let { d ->
                    e.startTimeMs = d.time
                }
            }
            e.endTime?.let { t ->
                dateFormatter.parse(t)?.let { d ->
                    e.endTimeMs = d.time
                }
            }
        }

        // With sortBy, null start times sort before all non-null ones.
        episodes?.sortBy { e -> e.startTimeMs }

        // Day numbers come from the device's default time zone, so an episode near midnight can
        // land on a different day depending on that zone.
        val calendar = Calendar.getInstance()
        episodes?.forEach { e ->
            // add this episode to the day to episodes map
            e.startTimeMs?.let { t ->
                calendar.time = Date(t)
                addEpisodeForDay(e, calendar.get(Calendar.DAY_OF_YEAR), tempDayToEpisodesMap)
            }
            // if this episode has catchup, add it to the series to catchup map
            if (e.catchupAudioUrl?.isNotEmpty() == true) {
                addEpisodeForSeries(e, tempSeriesToCatchupMap)
                tempCatchup.add(e)
            }
        }

        // Because episodes were sorted by ascending start, reversing puts the latest catchup
        // first.
        tempCatchup.reverse()
        // Each derived field is assigned only after its temporary container is fully built.
        dayToEpisodesMap = tempDayToEpisodesMap
        seriesToCatchupMap = tempSeriesToCatchupMap
        catchup = tempCatchup
    }

}

/**               Episode Extensions              **/

fun Episode.getDateTime(strings: Languages.Language.Strings): String {
    // Both the year and the day of the year are compared when choosing yesterday, today
    // or tomorrow.
    val today: Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
    val epDate = Calendar.getInstance()
    // A missing start time falls back to epoch zero for the day checks, and the else branch then
    // gives a null day label.
    epDate.setTime(Date(startTimeMs ?: 0L))
    val epDay: Int = epDate.get(Calendar.DAY_OF_YEAR)
    val dayStr:String? = when{
        isDayFromToday(epDate, -1) -> strings.day_yesterday
        isDayFromToday(epDate, 0) -> strings.day_today
        isDayFromToday(epDate, 1) -> strings.day_tomorrow
        else -> startTimeMs?.let {
            // Days other than yesterday, today and tomorrow use a locale built from the app's
            // language code with the pattern "EEE dd MMM".
            val locale: Locale = Locale.forLanguageTag(AppCore.languageCode)
            Date(it).formatDate(locale, "EEE dd MMM")
        }
    }
    return "$dayStr, ${getTime()}"
}
fun Episode.getTime(): String = "${startTimeMs?.let { Date(it).formatTime() }} - ${endTimeMs?.let { Date(it).formatTime() }}"

private fun isDayFromToday(date: Calendar, offset: Int): Boolean {
    // Calendar.add rolls across year ends, so on 31 December an offset of 1 gives 1 January of the
    // next year.
    val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
    return day.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
        day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
}
