/*
 * Fills a station's frequency list: setFrequencies picks the row order and gives the list a new
 * adapter, which inflates one frequency_row per entry and writes that entry's frequency, name and
 * location texts into it.
 */
package app.binding

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup

/**
 * Lists the station's frequencies, the nearest transmitter first once a location is known, else
 * in the order the feature gives them.
 */
fun RecyclerView.setFrequencies(frequencies: List<Startup.Station.Frequency>?, location: Location?) {
    // A null list gives an empty adapter, so the list shows no rows.
    val list = frequencies.orEmpty()
    // sortedBy is stable and compares distances in metres, so transmitters 5 km and 40 km away
    // come out with the 5 km one first, and equal distances keep their order in the feature.
    adapter = FrequencyAdapter(if (location == null) list else list.sortedBy { location.distanceTo(it.toLocation()) })
}

/**
 * Only latitude and longitude are set, which is all distanceTo needs.
 */
private fun Startup.Station.Frequency.toLocation() = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}

private class FrequencyAdapter(private val frequencies: List<Startup.Station.Frequency>) :
    RecyclerView.Adapter<FrequencyAdapter.FrequencyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FrequencyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.frequency_row, parent, false))

    override fun onBindViewHolder(holder: FrequencyViewHolder, position: Int) = holder.bind(frequencies[position])

    override fun getItemCount() = frequencies.size

    class FrequencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three views are looked up once per holder, so each bind only sets texts.
         */
        private val frequency: TextView = itemView.findViewById(R.id.frequency_text)
        private val name: TextView = itemView.findViewById(R.id.name_text)
        private val location: TextView = itemView.findViewById(R.id.location_text)

        /**
         * All three texts are overwritten on every bind, so a recycled row keeps nothing from its
         * previous item.
         */
        fun bind(item: Startup.Station.Frequency) {
            frequency.text = item.frequency
            name.text = item.name
            location.text = item.location
        }
    }
}
