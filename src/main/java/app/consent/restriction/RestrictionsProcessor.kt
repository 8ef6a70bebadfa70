package app.consent.restriction

import com.iabtcf.v2.RestrictionType
import app.util.VendorLookup
import io.didomi.sdk.b0_2
import io.didomi.sdk.h2_2
import io.didomi.sdk.z_2
import io.didomi.sdk.config.a_2.a_3.a_4.a_5.a_6
import io.didomi.sdk.config.e_2

/**
 * Responsible for parsing user's publisher restrictions configuration
 */
internal class RestrictionsProcessor(
    configRestrictions: List<a_6>?,
    private val iabConfiguration: e_2,
    private val availablePurposes: Map<String, b0_2>,
    private val requiredVendors: Set<h2_2>
) {

    /**
     * Built once at construction. Configs that fail any check are dropped, and a null config list
     * gives an empty list.
     */
    private val restrictions =
        configRestrictions?.mapNotNull {
            // iabConfiguration.d() is the upper bound for the vendor-id ranges written to
            // tcStringVendorIds.
            RestrictionBuilder
                .buildRestriction(iabConfiguration.d(), availablePurposes, requiredVendors, it)
        } ?: listOf()

    fun getRestrictions(): List<PublisherRestriction> {
        return restrictions
    }

    /**
     * Use computed user restrictions to apply the restriction to available vendors
     */
    fun applyToVendors() {
        // This changes the vendor objects in requiredVendors in place. After one pass each
        // restriction's condition no longer holds, so a second pass changes nothing more.
        for (restriction in restrictions) {
            restriction.vendorIds?.forEach {
                // The int id is turned back into a string for the lookup, so "07" in the config
                // only matches if the stored id is literally "7".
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
         * Returns null and logs when j() is missing or not an integer. Either way the whole
         * restriction is dropped.
         */
        private fun parsePurposeId(purpose: b0_2): Int? {
            return purpose.j()?.let {
                try {
                    it.toInt()
                } catch (e: NumberFormatException) {
                    z_2.f("Error : Purpose iabId $it is not an integer")
                    return null
                }

            } ?: run {
                z_2.f("Purpose ${purpose.b()} specified in publisher restrictions is not a TCF purpose")
                return null
            }
        }

        /**
         * Returns the numeric IAB id of the vendor, or null for non-IAB, excluded or non-numeric ids
         */
        private fun parseVendorId(vendor: h2_2, excluded: Set<String>?): Int? {
            // Vendors failing k() never appear in vendorIds, even for type 'all'.
            if (!vendor.k()) {
                return null
            }
            // p() is preferred over id; the exclusion set is compared against this exact string.
            val iabId = vendor.p() ?: vendor.id
            if (excluded?.contains(iabId) == true) {
                return null
            }
            try {
                return iabId.toInt()
            } catch (e: NumberFormatException) {
                z_2.f("Vendor IAB id $iabId is not integer, this should not be happening")
                return null
            }
        }

        private fun createPurposeRange(maxVendorId: Int): Set<Int> {
            // maxVendorId 5 gives {1, 2, 3, 4, 5}; 0 or less gives an empty set.
            return IntRange(1, maxVendorId).toSet()
        }

        private fun purposeRangeExcluding(maxVendorId: Int, excluded: List<Int>): Set<Int> {
            // maxVendorId 5, excluded [2] gives {1, 3, 4, 5}.
            return IntRange(1, maxVendorId).filterNot { excluded.contains(it) }.toSet()
        }

        private fun vendorIdsFrom(vendors: Set<h2_2>, excluded: Set<String>?): Set<Int> {
            return vendors.mapNotNull { parseVendorId(it, excluded) }.toSet()
        }

        private fun buildRestriction(
            maxVendorId: Int, purposes: Map<String, b0_2>,
            vendors: Set<h2_2>,
            config: a_6
        ): PublisherRestriction? {
            val purposeId = config.b() ?: run {
                z_2.f("No purpose id specified for publisher restriction ${config.a()}")
                return null
            }

            val purpose = purposes[purposeId] ?: run {
                z_2.f("Purpose id $purposeId specified in publisher restrictions is not an existing purpose")
                return null
            }

            val purposeIabId = parsePurposeId(purpose) ?: run {
                return null
            }

            val restrictionType = config.c()
            // The type is checked before vendor information, so a bad type is reported even when
            // vendors are also missing.
            if (!isValidRestrictionType(purpose, restrictionType)) {
                return null
            }

            val restrictionVendors = config.d() ?: run {
                z_2.f("No Vendor information for publisher restriction ${config.a()}")
                return null
            }

            // config.c() is the same value already checked as restrictionType.
            val allowRestriction = config.c() == "allow"
            val specialFeature = purpose.o()
            val restriction = createRestriction(purposeId, purposeIabId, specialFeature, restrictionType) ?: run {
                return null
            }

            return applyVendorRestriction(restriction, vendors, maxVendorId, config.a(), allowRestriction, purpose, restrictionVendors) ?: run {
                return null
            }
        }

        private fun createRestriction(purposeId: String, purposeIabId: Int, specialFeature: Boolean, type: String): PublisherRestriction? {
            // 'allow' is stored as NOT_ALLOWED. For a list it applies to every vendor except the
            // listed ones, which turns the allow list into a deny for everyone else.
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

        private fun applyVendorRestriction(restriction: PublisherRestriction, vendors: Set<h2_2>, maxVendorId: Int,
                                           restrictionId: String, allowRestriction: Boolean, purpose: b0_2,
            restrictionVendors: a_6.a_7?
        ): PublisherRestriction? {
            if (restrictionVendors == null) {
                z_2.f("No Vendor information for publisher restriction $restrictionId")
                return null
            }

            val restrictionVendorType = restrictionVendors.b()
            // With 'all' there is nothing to exclude, so 'allow' would become NOT_ALLOWED for
            // every vendor. It is dropped instead.
            if (allowRestriction && restrictionVendorType == "all") {
                z_2.c("Ignored restriction of type 'allow' with vendors type 'all' for purpose ${purpose.b()}")
                return null
            }

            // Because of this check, special features never reach applyVendorIds, where
            // isRestrictionApplied returns false for them.
            if (purpose.o() && restrictionVendorType != "all") {
                z_2.f("Invalid restriction vendors type $restrictionVendorType for purpose ${purpose.b()} : Only vendor restriction 'all' is valid for special features")
                return null
            }

            when (restrictionVendorType) {
                "all" -> {
                    restriction.vendorIds = vendorIdsFrom(vendors, null)
                    restriction.tcStringVendorIds = createPurposeRange(maxVendorId)
                }
                "list" -> {
                    if (allowRestriction) {
                        restriction.vendorIds = vendorIdsFrom(vendors, restrictionVendors.a())
                        // Listed ids that are not integers are logged and skipped here. For
                        // example, max 5 and list ["2", "x"] give {1, 3, 4, 5}.
                        restriction.tcStringVendorIds = purposeRangeExcluding(maxVendorId,
                            restrictionVendors.a().mapNotNull {
                                try {
                                    it.toInt()
                                } catch (e: NumberFormatException) {
                                    z_2.f("Invalid vendor id $it in publisher restriction for purpose ${purpose.b()}")
                                    null
                                }
                            }
                        )
                    } else {
                        applyVendorIds(restriction, vendors, restrictionVendors.a())
                    }
                }
                else -> {
                    z_2.f("Invalid restriction vendors type : ${restrictionVendors.b()}")
                    return null
                }
            }

            // A restriction is returned only if at least one IAB vendor with a numeric id matched.
            // An empty required-vendor set therefore drops even 'all'.
            if (restriction.vendorIds.isNullOrEmpty()) {
                z_2.f("No valid vendor information for publisher restriction $restrictionId")
                return null
            }
            return restriction
        }

        private fun removePurposeFromVendor(vendor: h2_2, purposeId: String) {
            if (vendor.n().contains(purposeId)) {
                vendor.v(vendor.n().filter { p -> p != purposeId })
            }
            if (vendor.w().contains(purposeId)) {
                vendor.j(vendor.w().filter { p -> p != purposeId })
            }
        }

        private fun applyVendorIds(
            restriction: PublisherRestriction,
            vendors: Set<h2_2>,
            vendorIds: Set<String>
        ) {
            val allowedIds: LinkedHashSet<Int> = linkedSetOf()
            val tcRestrictionIds: LinkedHashSet<Int> = linkedSetOf()
            // vendorIds keeps every listed id that resolves to an IAB vendor with a numeric id.
            // tcStringVendorIds keeps only those where the restriction would change the vendor.
            // Both keep config order.
            vendorIds.forEach {
                // Ids without a matching vendor are skipped
                val vendor = VendorLookup.findVendorInSet(vendors, it) ?: return@forEach
                validateVendorId(vendor, it)?.let { vendorId ->
                    allowedIds.add(vendorId)
                    if (isRestrictionApplied(vendor, restriction)) {
                        tcRestrictionIds.add(vendorId)
                    }
                }
            }
            restriction.vendorIds = allowedIds
            restriction.tcStringVendorIds = tcRestrictionIds
        }

        /**
         * The special-feature check runs first, so an unknown type on a special feature logs the
         * special-feature message.
         */
        private fun isValidRestrictionType(purpose: b0_2, restrictionType: String): Boolean {
            val restrictionTypes = listOf("allow", "disallow", "req-consent", "req-li")
            if (purpose.o() && restrictionType != "disallow") {
                z_2.f("Invalid restriction type $restrictionType for purpose ${purpose.b()} : Only 'disallow' type is valid for special features")
                return false
            }
            if (purpose.b() == "cookies" && restrictionType != "allow" && restrictionType != "disallow") {
                z_2.f("Invalid restriction type $restrictionType for purpose cookies : Only 'allow' and 'disallow' type are valid for Cookies purpose")
                return false
            }
            if (!restrictionTypes.contains(restrictionType)) {
                z_2.f("Invalid restriction type : $restrictionType")
                return false
            }
            return true
        }

        private fun addLegIntPurpose(vendor: h2_2, purposeId: String) {
            // The purpose is moved from w() to the front of n(), but only if x() contains it.
            // Otherwise it is just removed from w(). Nothing happens if w() lacks it.
            if (vendor.w().contains(purposeId)) {
                vendor.j(vendor.w().filter { p -> p != purposeId })
                if (vendor.x().contains(purposeId) && !vendor.n().contains(purposeId)) {
                    val newList = mutableListOf(purposeId).apply {
                        addAll(vendor.n())
                    }
                    vendor.v(newList)
                }
            }
        }

        private fun addConsentPurpose(vendor: h2_2, purposeId: String) {
            // This mirrors addLegIntPurpose: it moves the purpose from n() to the front of w(),
            // gated on x().
            if (vendor.n().contains(purposeId)) {
                vendor.v(vendor.n().filter { p -> p != purposeId })
                if (vendor.x().contains(purposeId) && !vendor.w().contains(purposeId)) {
                    val newList = mutableListOf(purposeId).apply {
                        addAll(vendor.w())
                    }
                    vendor.j(newList)
                }
            }
        }

        private fun removeSpecialFeature(vendor: h2_2, featureId: String) {
            // Special features are keyed in c() by the numeric IAB id, not by purposeId.
            vendor.u(vendor.c().filter { s -> s != featureId })
        }

        private fun validateVendorId(vendor: h2_2?, vendorId: String): Int? {
            // A null vendor logs "not present". A vendor failing k() logs "not an IAB vendor".
            // Both return null.
            vendor?.let {
                if (!it.k()) {
                    z_2.f("Vendor $vendorId specified in publisher restrictions is not an IAB vendor.")
                    return null
                }
            } ?: run {
                z_2.f("Vendor $vendorId specified in publisher restrictions is not present.")
                return null
            }

            try {
                return vendorId.toInt()
            } catch (e: NumberFormatException) {
                z_2.f("Vendor ids for publisher restrictions should be numerical values. Invalid value : $vendorId")
                return null
            }
        }

        fun applyRestriction(vendor: h2_2, restriction: PublisherRestriction) {
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    if (restriction.isSpecialFeature) {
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

        fun isRestrictionApplied(vendor: h2_2, restriction: PublisherRestriction): Boolean {
            val id = restriction.purposeId
            when (restriction.restrictionType) {
                RestrictionType.NOT_ALLOWED -> {
                    // This must match applyRestriction's effect, since it decides which ids go
                    // into tcStringVendorIds for a 'list' restriction.
                    return !restriction.isSpecialFeature && (vendor.n().contains(id) || vendor.w().contains(id))
                }
                RestrictionType.REQUIRE_LEGITIMATE_INTEREST -> {
                    return vendor.w().contains(id) && vendor.x().contains(id)
                }
                RestrictionType.REQUIRE_CONSENT -> {
                    return vendor.n().contains(id) && vendor.x().contains(id)
                }
                else -> return false
            }
        }
    }
}
