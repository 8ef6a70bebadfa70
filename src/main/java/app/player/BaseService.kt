package app.player

import android.app.Service

/**
 * Base class for the app's services.
 */

abstract class BaseService: Service() {
    /**
     * An empty companion allows extension members on BaseService.Companion.
     */
    companion object
}
