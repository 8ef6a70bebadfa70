package resources

import resourcebase.ResourcesHolderBase

/**
 * Exposure layer for bundled resources management classes
 *
 */

class BundledResourcesHolder : ResourcesHolderBase() {

    // region Singleton instance
    companion object {
        /**
         * Created once, when the class is loaded.
         */
        val instance = BundledResourcesHolder()
    }
    // endregion

}
