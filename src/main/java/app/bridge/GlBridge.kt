package app.bridge

import gl.FrequencyManager

/**
 * Bridges the app to the gl package's state, so a teardown can release it.
 */
class GlBridge private constructor() {

    fun release() {
        FrequencyManager.setFrequenciesFeature(null)
    }

    companion object {
        val instance = GlBridge()
    }
}
