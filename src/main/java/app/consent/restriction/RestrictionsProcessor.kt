/*
 * Turns publisher restriction config entries into PublisherRestriction objects, then rewrites the
 * purpose lists of the required vendors to match them. The constructor passes each entry to the
 * companion's buildRestriction, which checks purpose, type and vendor spec in a fixed order and
 * drops the entry with a log at the first failure. Each surviving restriction carries two id sets:
 * vendorIds, the vendors it is applied to, and tcStringVendorIds, the ids written for the TC
 * string. The vendors change only when applyToVendors is called, which feeds each vendorId's
 * vendor to applyRestriction. The same requiredVendors set is read while building and mutated
 * while applying.
 */
package app.consent.restriction

import com.iabtcf.v2.RestrictionType
import app.util.VendorLookup
import io.didomi.sdk.Logger
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.config.PublisherRestrictionConfig
import io.didomi.sdk.config.VendorListConfig

/**
 * Responsible for parsing user's publisher restrictions configuration
 */
internal class RestrictionsProcessor(
    configRestrictions: List<PublisherRestrictionConfig>?,
    private val iabConfiguration: VendorListConfig,
    private val availablePurposes: Map<String, Purpose>,
    private val requiredVendors: Set<Vendor>
) {

    /**
     * Computed once at construction. Entries that fail validation become null and are dropped by
     * mapNotNull, and a null config list gives an empty list, so getRestrictions never returns
     * null.
     */
    private val restrictions =
        configRestrictions?.mapNotNull {
            // iabConfiguration.maxVendorId is the upper bound for the vendor-id ranges written to
            // tcStringVendorIds.
            RestrictionBuilder
                .buildRestriction(iabConfiguration.maxVendorId, availablePurposes, requiredVendors, it)
        } ?: listOf()

    /**
     * Returns the list built at construction. applyToVendors mutates vendors but not this list.
     */
    fun getRestrictions(): List<PublisherRestriction> {
        return restrictions
    }

    /**
     * Use computed user restrictions to apply the restriction to available vendors
     */
    fun applyToVendors() {
        // Restrictions are applied in list order. If two target the same purpose and vendor, the
        // later one acts on lists already changed by the earlier one.
        for (restriction in restrictions) {
            restriction.vendorIds?.forEach {
                // vendorIds holds ints, so each is turned back into a string for the lookup. An id
                // with no match in requiredVendors is skipped, and nothing is logged here.
                VendorLookup.findVendorInSet(requiredVendors, it.toString())?.let { vendor ->
                    RestrictionBuilder.applyRestriction(vendor, restriction)
                }
            }
        }
    }

    /**
     * Builds and parses PublisherRestrictions from the user configuration
     */
    companion object RestrictionBuilder {

        /**
         * Returns null and logs when iabId is missing or not an integer. Either way the whole
         * restriction is dropped.
         */
        private fun parsePurposeId(purpose: Purpose): Int? {
            // The returns inside let and run leave parsePurposeId itself, not just the lambda. For
            // example, iabId "3" gives 3, "abc" logs and gives null, and a null iabId logs the
            // not-a-TCF-purpose message.
            return purpose.iabId?.let {
                try {
                    it.toInt()
                } catch (e: NumberFormatException) {
                    Logger.w("Error : Purpose iabId $it is not an integer")
                    return null
                }

            } ?: run {
                Logger.w("Purpose ${purpose.id} specified in publisher restrictions is not a TCF purpose")
                return null
            }
        }

        /**
         * Returns the numeric IAB id of the vendor, or null for non-IAB, excluded or non-numeric ids
         */
        private fun parseVendorId(vendor: Vendor, excluded: Set<String>?): Int? {
            // Vendors failing isIabVendor never appear in vendorIds, even for type 'all'.
            if (!vendor.isIabVendor) {
                return null
            }
            // iabId is preferred over id; the exclusion set is compared against this exact string.
            val iabId = vendor.iabId ?: vendor.id
            if (excluded?.contains(iabId) == true) {
                return null
            }
            try {
                return iabId.toInt()
            } catch (e: NumberFormatException) {
                Logger.w("Vendor IAB id $iabId is not integer, this should not be happening")
                return null
            }
        }

        /**
         * Yields every id from 1 to maxVendorId inclusive: 3 gives {1, 2, 3}, and a maxVendorId
         * below 1 gives an empty set.
         */
        private fun createPurposeRange(maxVendorId: Int): Set<Int> {
            return IntRange(1, maxVendorId).toSet()
        }

        /**
         * With maxVendorId 5 and excluded [2, 4] the result is {1, 3, 5}. Excluded ids above
         * maxVendorId have no effect.
         */
        private fun purposeRangeExcluding(maxVendorId: Int, excluded: List<Int>): Set<Int> {
            return IntRange(1, maxVendorId).filterNot { excluded.contains(it) }.toSet()
        }

        /**
         * Vendors that fail parseVendorId are dropped, and equal ints from different vendors
         * collapse into one entry.
         */
        private fun vendorIdsFrom(vendors: Set<Vendor>, excluded: Set<String>?): Set<Int> {
            return vendors.mapNotNull { parseVendorId(it, excluded) }.toSet()
        }

        /**
         * Returns null at the first failed check, in this order: purposeId set, purpose known,
         * integer iabId, type valid for the purpose, vendors present, type mapped, at least one
         * vendor resolved.
         */
        private fun buildRestriction(
            maxVendorId: Int, purposes: Map<String, Purpose>,
            vendors: Set<Vendor>,
            config: PublisherRestrictionConfig
        ): PublisherRestriction? {
            val purposeId = config.purposeId ?: run {
                Logger.w("No purpose id specified for publisher restriction ${config.id}")
                return null
            }

            // purposes is keyed by the config's purpose id string, not by the numeric IAB id.
            val purpose = purposes[purposeId] ?: run {
                Logger.w("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }

            val purposeIabId = parsePurposeId(purpose) ?: run {
                return null
            }

            val restrictionType = config.restrictionType
            // Only the four strings accepted here reach createRestriction, and those are exactly
            // the four it maps. The special-feature and cookies limits are enforced here, before
            // any vendor work.
            if (!isValidRestrictionType(purpose, restrictionType)) {
                return null
            }

            val restrictionVendors = config.vendors ?: run {
                Logger.w("No Vendor information for publisher restriction ${config.id}")
                return null
            }

            // config.restrictionType is the same value already checked as restrictionType.
            val allowRestriction = config.restrictionType == "allow"
            val specialFeature = purpose.isSpecialFeature
            val restriction = createRestriction(purposeId, purposeIabId, specialFeature, restrictionType) ?: run {
                return null
            }

            return applyVendorRestriction(restriction, vendors, maxVendorId, config.id, allowRestriction, purpose, restrictionVendors) ?: run {
                return null
            }
        }

        /**
         * Both 'allow' and 'disallow' map to NOT_ALLOWED. They are told apart only by the
         * allowRestriction flag passed to applyVendorRestriction.
         */
        private fun createRestriction(purposeId: String, purposeIabId: Int, specialFeature: Boolean, type: String): PublisherRestriction? {
            val restrictionType = when (type) {
                "req-consent" -> RestrictionType.REQUIRE_CONSENT
                "req-li" -> RestrictionType.REQUIRE_LEGITIMATE_INTEREST
                "allow" -> RestrictionType.NOT_ALLOWED
                "disallow" -> RestrictionType.NOT_ALLOWED
                else -> null
            }

            return restrictionType?.let {
                PublisherRestriction(purposeId, purposeIabId, specialFeature, it)
            }
        }

        /**
         * Fills vendorIds and tcStringVendorIds on the given restriction in place and returns that
         * same object, or null when the vendor spec is unusable.
         */
        private fun applyVendorRestriction(restriction: PublisherRestriction, vendors: Set<Vendor>, maxVendorId: Int,
                                           restrictionId: String, allowRestriction: Boolean, purpose: Purpose,
            restrictionVendors: PublisherRestrictionConfig.Vendors?
        ): PublisherRestriction? {
            if (restrictionVendors == null) {
                Logger.w("No Vendor information for publisher restriction $restrictionId")
                return null
            }

            val restrictionVendorType = restrictionVendors.type
            // An 'allow' entry with vendors type 'all' is dropped, and it is logged at info level
            // rather than as a warning.
            if (allowRestriction && restrictionVendorType == "all") {
                Logger.i("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${purpose.id}")
                return null
            }

            // This runs after isValidRestrictionType, so the only special-feature entries that
            // survive are 'disallow' with vendors 'all'.
            if (purpose.isSpecialFeature && restrictionVendorType != "all") {
                Logger.w("Invalid restriction vendors type $restrictionVendorType for purpose ${purpose.id} : Only vendor restriction 'all' is valid for special features")
                return null
            }

            when (restrictionVendorType) {
                "all" -> {
                    // vendorIds gets every IAB vendor in the set, while tcStringVendorIds spans
                    // the whole range. With maxVendorId 3 and vendors with iabIds 1 and 7,
                    // vendorIds is {1, 7} and tcStringVendorIds is {1, 2, 3}.
                    restriction.vendorIds = vendorIdsFrom(vendors, null)
                    restriction.tcStringVendorIds = createPurposeRange(maxVendorId)
                }
                "list" -> {
                    if (allowRestriction) {
                        // The listed ids are exempt here: vendorIds is every IAB vendor not
                        // listed, and tcStringVendorIds is the range minus the listed ids that
                        // parse. With maxVendorId 4, ids {"2", "x"} and vendors 1, 2, 3, vendorIds
                        // is {1, 3}, tcStringVendorIds is {1, 3, 4}, and "x" is logged.
                        restriction.vendorIds = vendorIdsFrom(vendors, restrictionVendors.ids)
                        restriction.tcStringVendorIds = purposeRangeExcluding(maxVendorId,
                            restrictionVendors.ids.mapNotNull {
                                try {
                                    it.toInt()
                                } catch (e: NumberFormatException) {
                                    Logger.w("Invalid vendor id $it in publisher restriction for purpose ${purpose.id}")
                                    null
                                }
                            }
                        )
                    } else {
                        // For 'disallow', 'req-consent' and 'req-li' lists, only the listed
                        // vendors are targeted.
                        applyVendorIds(restriction, vendors, restrictionVendors.ids)
                    }
                }
                else -> {
                    Logger.w("Invalid restriction vendors type : ${restrictionVendors.type}")
                    return null
                }
            }

            // The whole restriction is dropped when vendorIds is empty, even if tcStringVendorIds
            // is not, for example an 'all' restriction when no vendor is an IAB vendor.
            if (restriction.vendorIds.isNullOrEmpty()) {
                Logger.w("No valid vendor information for publisher restriction $restrictionId")
                return null
            }
            return restriction
        }

        /**
         * Removes the purpose from both the consent and the legitimate-interest lists. A list is
         * reassigned only when it holds the purpose.
         */
        private fun removePurposeFromVendor(vendor: Vendor, purposeId: String) {
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { p -> p != purposeId }
            }
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { p -> p != purposeId }
            }
        }

        private fun applyVendorIds(
            restriction: PublisherRestriction,
            vendors: Set<Vendor>,
            vendorIds: Set<String>
        ) {
            // Linked sets keep the iteration order of vendorIds and drop duplicate ints.
            val allowedIds: LinkedHashSet<Int> = linkedSetOf()
            val tcRestrictionIds: LinkedHashSet<Int> = linkedSetOf()
            vendorIds.forEach {
                // Ids without a matching vendor are skipped
                val vendor = VendorLookup.findVendorInSet(vendors, it) ?: return@forEach
                // The vendor is non-null at this point, so validateVendorId only checks
                // isIabVendor and the numeric parse.
                validateVendorId(vendor, it)?.let { vendorId ->
                    allowedIds.add(vendorId)
                    // The check reads the vendor's lists before applyToVendors changes them, so
                    // tcStringVendorIds keeps only vendors the restriction would alter. For
                    // 'req-li' on purpose "p", a vendor with purposeIds [p] and flexiblePurposeIds
                    // [p] goes into both sets. The same vendor without "p" in flexiblePurposeIds
                    // goes only into allowedIds.
                    if (isRestrictionApplied(vendor, restriction)) {
                        tcRestrictionIds.add(vendorId)
                    }
                }
            }
            restriction.vendorIds = allowedIds
            restriction.tcStringVendorIds = tcRestrictionIds
        }

        /**
         * Checks run in order, so a special feature with a bad type gets the special-feature
         * message first. The cookies purpose rejects 'req-consent' and 'req-li'.
         */
        private fun isValidRestrictionType(purpose: Purpose, restrictionType: String): Boolean {
            val restrictionTypes = listOf("allow", "disallow", "req-consent", "req-li")
            if (purpose.isSpecialFeature && restrictionType != "disallow") {
                Logger.w("Invalid restriction type $restrictionType for purpose ${purpose.id} : Only 'disallow' type is valid for special features")
                return false
            }
            if (purpose.id == "cookies" && restrictionType != "allow" && restrictionType != "disallow") {
                Logger.w("Invalid restriction type $restrictionType for purpose cookies : Only 'allow' and 'disallow' type are valid for Cookies purpose")
                return false
            }
            if (!restrictionTypes.contains(restrictionType)) {
                Logger.w("Invalid restriction type : $restrictionType")
                return false
            }
            return true
        }

        private fun addConsentPurpose(vendor: Vendor, purposeId: String) {
            // The purpose is moved from legIntPurposeIds to the front of purposeIds, but only if
            // flexiblePurposeIds contains it. Otherwise it is just removed from legIntPurposeIds.
            // Nothing happens if legIntPurposeIds lacks it.
            if (vendor.legIntPurposeIds.contains(purposeId)) {
                vendor.legIntPurposeIds = vendor.legIntPurposeIds.filter { p -> p != purposeId }
                // The containment check keeps the purpose from being added to purposeIds twice.
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.purposeIds.contains(purposeId)) {
                    val newList = mutableListOf(purposeId).apply {
                        addAll(vendor.purposeIds)
                    }
                    vendor.purposeIds = newList
                }
            }
        }

        private fun addLegIntPurpose(vendor: Vendor, purposeId: String) {
            // This mirrors addConsentPurpose: it moves the purpose from purposeIds to the front of
            // legIntPurposeIds, gated on flexiblePurposeIds.
            if (vendor.purposeIds.contains(purposeId)) {
                vendor.purposeIds = vendor.purposeIds.filter { p -> p != purposeId }
                // As in addConsentPurpose, this guard keeps a duplicate out of legIntPurposeIds.
                if (vendor.flexiblePurposeIds.contains(purposeId) && !vendor.legIntPurposeIds.contains(purposeId)) {
                    val newList = mutableListOf(purposeId).apply {
                        addAll(vendor.legIntPurposeIds)
                    }
                    vendor.legIntPurposeIds = newList
                }
            }
        }

        private fun removeSpecialFeature(vendor: Vendor, featureId: String) {
            // Special features are keyed in specialFeatureIds by the numeric IAB id, not by purposeId.
            vendor.specialFeatureIds = vendor.specialFeatureIds.filter { s -> s != featureId }
        }

        private fun validateVendorId(vendor: Vendor?, vendorId: String): Int? {
            // A null vendor logs "not present". A vendor failing isIabVendor logs "not an IAB vendor".
            // Both return null.
            vendor?.let {
                if (!it.isIabVendor) {
                    Logger.w("Vendor $vendorId specified in publisher restrictions is not an IAB vendor.")
                    return null
                }
            } ?: run {
                Logger.w("Vendor $vendorId specified in publisher restrictions is not present.")
                return null
            }

            try {
                // "5" gives 5, while "v5" is logged and gives null.
                return vendorId.toInt()
            } catch (e: NumberFormatException) {
                Logger.w("Vendor ids for publisher restrictions should be numerical values. Invalid value : $vendorId")
                return null
            }
        }

        /**
         * Called for each matched vendor by applyToVendors. A NOT_ALLOWED special feature is
         * removed by its numeric IAB id as a string, and other purposes by purposeId. Any other
         * RestrictionType leaves the vendor unchanged.
         */
        fun applyRestriction(vendor: Vendor, restriction: PublisherRestriction) {
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    if (restriction.specialFeature) {
                        removeSpecialFeature(vendor, restriction.purposeIabId.toString())
                    } else {
                        removePurposeFromVendor(vendor, restriction.purposeId)
                    }
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    addLegIntPurpose(vendor, restriction.purposeId)
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    addConsentPurpose(vendor, restriction.purposeId)
                }
                else -> {
                }
            }
        }

        /**
         * NOT_ALLOWED is true only for a non-special-feature purpose that the vendor lists for
         * consent or legitimate interest, so special features always give false. The two 'require'
         * types are true only when the purpose sits in the opposite list and is flexible, which is
         * the case where applyRestriction moves it.
         */
        fun isRestrictionApplied(vendor: Vendor, restriction: PublisherRestriction): Boolean {
            val id = restriction.purposeId
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    return !restriction.specialFeature && (vendor.purposeIds.contains(id) || vendor.legIntPurposeIds.contains(id))
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    return vendor.purposeIds.contains(id) && vendor.flexiblePurposeIds.contains(id)
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    return vendor.legIntPurposeIds.contains(id) && vendor.flexiblePurposeIds.contains(id)
                }
                else -> return false
            }
        }
    }
}
