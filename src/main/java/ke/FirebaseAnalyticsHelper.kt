package ke

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Holds the application context that Firebase analytics sends events with.
 */
object FirebaseAnalyticsHelper {
    var contextRef: WeakReference<Context>? = null
        private set

    fun init(context: Context) {
        contextRef = WeakReference(context)
    }
}
