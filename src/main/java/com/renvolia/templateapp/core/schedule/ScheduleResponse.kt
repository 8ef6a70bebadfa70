package com.renvolia.templateapp.core.schedule

import app.datetime.DateFormatter
import app.postprocess.GsonPostProcessable
import com.google.gson.annotations.Expose
import java.util.Calendar
import java.util.Date

class ScheduleResponse : GsonPostProcessable {

    var programs: ArrayList<Program>? = null
    var episodes: ArrayList<Episode>? = null

    // Map containing the episodes sorted into days of the year
    @Expose(serialize = false, deserialize = false) var dayToEpisodesMap: Map<Int, List<Episode>>? =
        null

    @Expose(serialize = false, deserialize = false) var seriesToCatchupMap: Map<String, List<Episode>>? = null
    @Expose(serialize = false, deserialize = false) var catchup: ArrayList<Episode>? = null

    private fun addEpisodeForDay(theEpisode: Episode, dayOfTheYear: Int, map: HashMap<Int, List<Episode>>) {
        val epsForDay = map[dayOfTheYear]?.toMutableList()?.apply { add(theEpisode) }
            ?: arrayListOf<Episode>().apply { add(theEpisode) }
        map[dayOfTheYear] = epsForDay
        theEpisode.dayOfTheYear = dayOfTheYear
    }

    private fun addEpisodeForSeries(theEpisode: Episode, map: HashMap<String, List<Episode>>) {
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

        episodes?.sortBy { e -> e.startTimeMs }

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

        tempCatchup.reverse()
        dayToEpisodesMap = tempDayToEpisodesMap
        seriesToCatchupMap = tempSeriesToCatchupMap
        catchup = tempCatchup
    }

}
