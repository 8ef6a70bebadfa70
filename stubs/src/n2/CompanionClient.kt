// Stand-in for the server-side ad SDK's companion client (n2.CompanionClient), the link between a
// companion view and the SDK. There is no ad server: registering always succeeds, and the other
// calls have nothing to tell.
package n2

import android.view.MotionEvent
import com.ad.core.companion.CompanionResourceType

class CompanionClient {

    interface Listener {

        fun onInitialized(id: Int)

        fun onUpdate(
            id: Int,
            shouldUpdate: Boolean,
            resource: String?,
            resourceType: CompanionResourceType?,
            clickThrough: String?,
            width: Int?,
            height: Int?,
        )
    }

    fun attach() {
    }

    fun detach() {
    }

    fun onVisible() {
    }

    fun onHidden() {
    }

    fun register(): Boolean = true

    fun onClick() {
    }

    fun handleTouchUp(event: MotionEvent) {
    }
}
