package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import bindings.EqualizerBarBinding
import kotlin.math.roundToInt

/**
 * Custom Equalizer Bar
 * Seek bar with frequency band label
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
public class AIMEqualizerBar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * View data binding
     *
     */
    lateinit var binding: EqualizerBarBinding

    /**
     * Binding is inflated here, so it exists before any setter below is called.
     */
    init {
        inflateBinding()
    }

    var minDB: Int? = null
    var maxDB: Int? = null
    var range: Int? = null
    var dB: Int? = null

    /**
     * Called from init
     * Inflates the view into root
     */
    fun inflateBinding() {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        binding = DataBindingUtil.inflate(
            inflater,
            app.binding.text.LayoutIds.equalizerBar,
            this,
            true
        )
    }

    /**
     * Nothing changes unless all three values are non-null. Progress is the position of dB in the
     * range as a percent. For example, min -15, max 15 and dB 0 give 15 / 30 × 100 = 50.
     */
    fun updateRange(dB: Int?, maxDB: Int?, minDB: Int?) {
        if (dB != null && maxDB != null && minDB != null) {
            val range = maxDB - minDB
            // An empty or inverted range leaves progress untouched, but the label and stored
            // values still update.
            if (range > 0) binding.seekBar.progress = ((dB - minDB).div(range.toFloat()).times(100)).roundToInt()
            binding.setDbLabel("${dB}dB")
            this.dB = dB
            this.maxDB = maxDB
            this.minDB = minDB
            this.range = range
        }
    }

    fun setFrequencyBand(band: Int?) {
        // A null band is shown as "nullHz".
        binding.setFrequencyLabel("${band}Hz")
    }

    /**
     * Sets on seek bar changed listener
     *
     * @param listener - Triggered on 🎚 changed
     */
    fun setOnSeekBarChangeListener(listener: ((value: Int) -> Unit)?) {
        binding.seekBar.setOnProgressChangeListener(listener)
    }

    /**
     * Listener interface for progress changed
     *
     */
    public interface OnProgressChangedListener {
        open fun onProgressChanged(progress: Int)
    }
}
