/*
 * Holds four mutable sets of vendors grouped by selection status, shared through one companion
 * instance. clearAll empties every set.
 */
package app.consent.vendors

import io.didomi.sdk.Vendor

class VendorSelectionState {

    /**
     * Only the special and consented sets have private setters. The other two sets can be replaced
     * from outside.
     */
    var specialVendors: MutableSet<Vendor> = HashSet()
        private set
    var disabledVendors: MutableSet<Vendor> = HashSet()
    var legIntVendors: MutableSet<Vendor> = HashSet()
    var consentedVendors: MutableSet<Vendor> = HashSet()
        private set

    fun clearAll() {
        specialVendors.clear()
        disabledVendors.clear()
        legIntVendors.clear()
        consentedVendors.clear()
    }

    companion object {
        /**
         * This one instance is created once and shared by every caller.
         */
        val instance = VendorSelectionState()
    }
}
