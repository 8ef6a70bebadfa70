/*
 * Binding setters for an AIMEqualizerBar. The seek listener turns the bar's position into a
 * decibel value, updates the label and stored dB, and notifies only when that value changes.
 */
package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMEqualizerBar
import kotlin.math.roundToInt

// ---------------- EqualizerBar ----------------

fun AIMEqualizerBar.setBandLevels(range: Int?, minDB: Int?, maxDB: Int?) {
    updateRange(range, minDB, maxDB)
}

fun AIMEqualizerBar.applyFrequencyBand(band: Int?) {
    setFrequencyBand(band)
}

fun AIMEqualizerBar.setOnBandChangeListener(listener: AIMEqualizerBar.OnProgressChangedListener?) {
    val bar = this
    setOnSeekBarChangeListener { p: Int ->
        val range = bar.range
        val minDB = bar.minDB
        // Seek events are ignored until both range and minDB are set.
        if (range == null || minDB == null) return@setOnSeekBarChangeListener
        // The position is taken as a percentage of range above minDB: range 24, minDB -12 and p 50
        // give 12 - 12 = 0.
        val value = ((range / 100f) * p).roundToInt() + minDB
        if (bar.dB == null || value != bar.dB) {
            bar.binding.setDbLabel("${value}dB")
            bar.dB = value
            listener?.onProgressChanged(value)
        }
    }
}
