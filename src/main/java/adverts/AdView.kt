package adverts

import android.content.Context
import android.widget.FrameLayout

/**
 * A view showing one advert. It builds its content when attached to a window and drops it when
 * detached; listeners hear of loads, failures and closes as [AdEvent]s.
 */
abstract class AdView(context: Context) : FrameLayout(context) {

    abstract fun addListener(listener: AdListener)

    abstract fun removeListener(listener: AdListener)

    protected abstract fun onAttach()

    protected abstract fun onDetach()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttach()
    }

    override fun onDetachedFromWindow() {
        onDetach()
        super.onDetachedFromWindow()
    }
}
