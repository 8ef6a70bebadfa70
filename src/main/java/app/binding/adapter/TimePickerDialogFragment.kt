/*
 * Shows a platform time picker dialog preset to an hour and minute, and forwards the chosen time
 * to an optional listener. newInstance stores the preset in fields that onCreateDialog later
 * reads. The fragment itself receives the dialog's callback.
 */
package app.binding.adapter

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment

class TimePickerDialogFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
    private var hour: Int = 0
    private var minute: Int = 0
    private var listener: TimeSetListener? = null

    companion object {
        fun newInstance(hour: Int, minute: Int) = TimePickerDialogFragment().apply {
            this.hour = hour
            this.minute = minute
        }
    }

    /**
     * Whether the dialog uses 24-hour time follows the device's setting.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            TimePickerDialog(
                    requireContext(),
                    this,
                    hour,
                    minute,
                    DateFormat.is24HourFormat(requireContext())
            )

    fun setOnTimeSetListener(listener: TimeSetListener) {
        this.listener = listener
    }

    /**
     * With no listener set, the picked time is dropped and Unit is returned.
     */
    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minuteOfHour: Int) =
            listener?.onTimeSet(hourOfDay, minuteOfHour) ?: Unit

    interface TimeSetListener {
        fun onTimeSet(hour: Int, minute: Int)
    }
}
