/*
 * Sets the callback the time picker dialog uses when a time is set.
 */
package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMTimePickerDialog

fun AIMTimePickerDialog.bindTimeSetListener(listener: AIMTimePickerDialog.TimeSetCallback) {
        onTimeSetListener = listener
}
