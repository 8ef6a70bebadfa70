package adverts

import android.content.Context
import android.widget.FrameLayout

/**
 * A view showing one advert. Listeners hear of loads, failures, clicks and closes as [AdEvent]s.
 * [show] fills the view once its advert is set, [release] frees what it holds, and [onAttach] and
 * [onDetach] run as the view is attached to and detached from a window.
 */
abstract class AdView(context: Context) : FrameLayout(context) {

    abstract fun addListener(listener: AdListener)

    abstract fun removeListener(listener: AdListener)

    open fun show() {
    }

    open fun release() {
    }

    protected open fun onAttach() {
    }

    protected open fun onDetach() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttach()
    }

    override fun onDetachedFromWindow() {
        onDetach()
        super.onDetachedFromWindow()
    }
}
