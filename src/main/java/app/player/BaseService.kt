package app.player

import android.app.Service

/**
 * Base class for the app's services.
 */

abstract class BaseService: Service() {
    /**
     * Each intent action the service receives runs one of these.
     */
    abstract fun onPlay()
    abstract fun onStop()
    abstract fun onNext()
    abstract fun onPrevious()
    abstract fun onForward()
    abstract fun onRewind()
    abstract fun onPause()
    abstract fun onDisconnect()

    /**
     * An empty companion allows extension members on BaseService.Companion.
     */
    companion object
}
