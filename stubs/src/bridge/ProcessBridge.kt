// Stand-in for the server-side ad SDK's process bridge (bridge.ProcessBridge): holds the application
// context while ProcessIpcService is bound.
package bridge

import android.content.Context

object ProcessBridge {

    var context: Context? = null
        private set

    fun attach(context: Context) {
        this.context = context
    }

    fun release() {
        context = null
    }
}
