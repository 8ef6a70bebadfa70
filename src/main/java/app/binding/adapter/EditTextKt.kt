/*
 * Attaches a done-button callback to the edit text, or clears its editor action listener when the
 * callback is null.
 */
package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMEditText

fun AIMEditText.bindDoneButtonListener(callback: (() -> Unit)?) {
    if (callback == null) {
        setOnEditorActionListener(null)
    } else {
        onDoneButtonListener = object : AIMEditText.OnDoneButtonListener {
            override fun onDone() {
                callback.invoke()
            }
        }
    }
}
