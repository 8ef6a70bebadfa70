// Stand-in for the server-side ad SDK's service-side companion handler (n2.CompanionHandler). There
// is no ad server, so it never holds a companion: initializing answers at once, and a check for new
// data answers that there is nothing new.
package n2

import android.view.MotionEvent

class CompanionHandler(val id: Int) {

    private var listener: CompanionClient.Listener? = null

    fun attach(listener: CompanionClient.Listener) {
        this.listener = listener
    }

    fun release() {
        listener = null
    }

    fun initialize() {
        listener?.onInitialized(id)
    }

    fun checkForNewData() {
        listener?.onUpdate(id, false, null, null, null, null, null)
    }

    fun fireCreatedViewTrackings() {
    }

    fun fireClickTrackings() {
    }

    fun onMotionEventUp(event: MotionEvent) {
    }

    fun onContentFailureToLoad(errorCode: Int?, errorDescription: String?) {
    }
}
