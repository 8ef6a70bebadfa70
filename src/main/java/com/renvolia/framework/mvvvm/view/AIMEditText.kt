package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/**
 * Custom Edit text
 *
 * @param context - Context
 * @param attrs - AttributeSet
 */
public class AIMEditText(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    /**
     * Done button listener
     * Triggered when done button tapped
     *
     * @see OnDoneButtonListener
     */
    var onDoneButtonListener: OnDoneButtonListener? = null

    init {
        setupEditorAction()
    }

    /**
     * Sets up setOnEditorActionListener for the done button and keyboard enter
     * When submit action detected, triggers the action on the current listener
     *
     * @see OnDoneButtonListener
     */
    fun setupEditorAction() {
        // Returning handled consumes the action, so the keyboard's default behaviour does not also
        // run.
        setOnEditorActionListener { _, actionId, key ->

            val enterKeyPressed = (key != null && key.keyCode == KeyEvent.KEYCODE_ENTER && key.action == KeyEvent.ACTION_DOWN)
            // Done, Send and Go all count as submit, as does a hardware Enter key. Only the
            // key-down event counts, so one Enter press fires the listener once.
            val handled = actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_GO
                    || enterKeyPressed

            if (handled)
                onDoneButtonListener?.onDone()

            handled
        }
    }

    /**
     * Listener interface for done button tapped
     *
     */
    public interface OnDoneButtonListener {
        open fun onDone()
    }
}
