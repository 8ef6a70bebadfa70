/*
 * Holds one publisher restriction on a consent purpose or special feature: its ids, its
 * restriction type and two optional sets of vendor ids. Equality and hashing use all six
 * constructor properties, including the two mutable vendor sets, so both results follow whatever
 * those sets hold when they are called.
 */
package app.consent.restriction

import com.iabtcf.v2.RestrictionType

class PublisherRestriction(
    val purposeId: String,
    val purposeIabId: Int,
    val specialFeature: Boolean,
    val restrictionType: RestrictionType,
    var vendorIds: Set<Int>? = null,
    var tcStringVendorIds: Set<Int>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublisherRestriction) return false

        if (purposeId != other.purposeId) return false
        if (purposeIabId != other.purposeIabId) return false
        if (specialFeature != other.specialFeature) return false
        if (restrictionType != other.restrictionType) return false
        if (vendorIds != other.vendorIds) return false
        if (tcStringVendorIds != other.tcStringVendorIds) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next property's hash, in the same order equals
     * compares them. A null vendor set adds 0, so restrictions whose sets are both null differ
     * only by their other properties.
     */
    override fun hashCode(): Int {
        var result = purposeId.hashCode()
        result = 31 * result + purposeIabId
        result = 31 * result + (if (specialFeature) 1 else 0)
        result = 31 * result + restrictionType.hashCode()
        result = 31 * result + (vendorIds?.hashCode() ?: 0)
        result = 31 * result + (tcStringVendorIds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PublisherRestriction(purposeId=$purposeId, purposeIabId=$purposeIabId, specialFeature=$specialFeature, restrictionType=$restrictionType, vendorIds=$vendorIds, tcStringVendorIds=$tcStringVendorIds)"
    }


}
