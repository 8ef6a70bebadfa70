package app.postprocess

/**
 * Use this interface to post process
 */

interface GsonPostProcessable {
    /**
     * Takes no arguments and returns nothing, so implementers must update their own state.
     */
    fun gsonPostProcess()
}
