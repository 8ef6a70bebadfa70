/*
 * Adapts an AIMSeekBar.SeekListener to SeekBar's listener. The listener hears when tracking starts
 * and gets the progress only when the touch ends, so every intermediate change, whether from the
 * user or not, is dropped.
 */
package app.binding.adapter

import android.widget.SeekBar
import com.renvolia.framework.mvvvm.view.AIMSeekBar

fun AIMSeekBar.setListener(l: AIMSeekBar.SeekListener?) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
        ) {
            //Ignored
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            l?.onStartTrackingTouch()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            l?.onProgressChanged(seekBar.progress)
        }
    })
}
