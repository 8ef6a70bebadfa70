/*
 * Clickable frame that opens a time picker dialog fragment on the nearest FragmentActivity and
 * stores the chosen time. The picked hour and minute go into time as width and height. The
 * data-binding listener then hears of the change, followed by the callback.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.InverseBindingListener
import androidx.fragment.app.FragmentActivity
import app.binding.adapter.TimePickerDialogFragment
import app.util.log.logErrorWithThrowable
import ui.font.Dimensions

class AIMTimePickerDialog @JvmOverloads constructor(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes), View.OnClickListener, TimePickerDialogFragment.TimeSetListener{

    var timeChangeListener: InverseBindingListener? = null
    var onTimeSetListener: TimeSetCallback? = null
    var time: Dimensions = Dimensions()

    init {
        setOnClickListener(this)
    }

    private fun showTimePicker(activity : FragmentActivity) {
        try {
            // time.width is passed as the hour and time.height as the minute, matching how
            // onTimeSet stores them.
            val timePickerDialogFragment = TimePickerDialogFragment.newInstance(time.width, time.height)
            with(timePickerDialogFragment) {
                setOnTimeSetListener(this@AIMTimePickerDialog)
                show(activity.supportFragmentManager, "timepicker")
            }
        } catch (e : IllegalStateException) {
            logErrorWithThrowable(this, e, "Error loading AIMTimePickerFragment")
        }
    }

    private fun getActivity(): FragmentActivity? {
        var context: Context? = getContext()
        // Unwraps ContextWrapper layers until a FragmentActivity appears; if none does, the click
        // is ignored.
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }


    override fun onTimeSet(hourOfDay: Int, minute: Int) {
        time = Dimensions(hourOfDay, minute)
        timeChangeListener?.onChange()
        onTimeSetListener?.onTimeSet(time)
    }

    override fun onClick(v : View) {
        val activity = getActivity()
        activity?.let {
            showTimePicker(it)
        }
    }

    interface TimeSetCallback {
        fun onTimeSet(time : Dimensions)
    }
}
