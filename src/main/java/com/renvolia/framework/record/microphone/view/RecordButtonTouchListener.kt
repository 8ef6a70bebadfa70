/*
 * Maps touches on the record button to its listeners: ACTION_DOWN fires start, ACTION_UP or
 * ACTION_CANCEL fires stop, and moves are ignored.
 */
package com.renvolia.framework.record.microphone.view

import android.view.MotionEvent
import android.view.View

internal class RecordButtonTouchListener(private val button: AIMRecordButton): View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            AIMRecordButton.getOnStartListener(button)?.onRecordStart()
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            AIMRecordButton.getOnStopListener(button)?.onRecordStop()
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false
    }
}
