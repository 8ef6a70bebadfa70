/*
 * Wraps an AIMSpinner.SpinnerListener as the spinner's item-selected listener, forwarding position
 * and id, or no selection; a null listener clears the existing one.
 */
package app.binding.adapter

import android.view.View
import android.widget.AdapterView
import com.renvolia.framework.mvvvm.view.AIMSpinner

fun AIMSpinner.setListener(l : AIMSpinner.SpinnerListener?) {
    onItemSelectedListener = if (l == null) null
    else {
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                l.onItemSelected(position, id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                l.onNothingSelected()
            }
        }
    }
}
