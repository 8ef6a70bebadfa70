package app.util;

import io.didomi.sdk.Vendor;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class VendorLookup {
    private VendorLookup() {
    }

    static {
        new VendorLookup();
    }

    /**
     * Returns true if the `vendor` id is contained in the `vendors` map.
     *
     * @return true if the `vendor` id is contained in the `vendors` map.
     *
     * @param vendors A map containing the vendors with their id as keys and the vendor models as values.
     *
     * @param vendorId Vendor that needs to be found from the vendors.
     */
    public static final boolean containsVendor(Map<String, ? extends Vendor> vendors, String vendorId) {
        Intrinsics.checkNotNullParameter(vendors, "vendors");
        // True exactly when findVendor finds one, so both the direct and the scan matches count.
        Vendor vendor = findVendor(vendors, vendorId);
        if (vendor != null) return true;
        return false;
    }

    /**
     * Returns a vendor from the given vendor id.
     * <p/>
     * The id used as parameter could be an original iab vendor id, or the vendor's own id.
     * The vendors are therefore checked for 1) direct `id` match or 2) `iab_id` match.
     * <p/>
     * If none match, return `null`.
     *
     * @return Vendor
     *
     * @param vendors A map of vendors where the key is the ID and the value is a Vendor.
     *
     * @param vendorId Vendor that needs to be found from the vendors.
     */
    public static final Vendor findVendor(Map<String, ? extends Vendor> vendors, String vendorId) {
        Intrinsics.checkNotNullParameter(vendors, "vendors");
        // A direct key lookup comes first. The scan below runs only when it misses.
        Vendor vendor = vendors.get(vendorId);
        if (vendor == null) {
            Iterable<? extends Vendor> candidates = vendors.values();
            Iterator<? extends Vendor> it = candidates.iterator();
            Object match;
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                Object element = it.next();
                Vendor candidate = (Vendor) element;
                // Candidates whose isIabVendor() is false are never matched by getIabId().
                if (!candidate.isIabVendor()) continue;
                // The first value in the map's iteration order wins when several have the same
                // getIabId().
                if (Intrinsics.areEqual(candidate.getIabId(), vendorId)) {
                    match = element;
                    break;
                }
            }
            // Stays null when nothing matched, including for an empty map.
            vendor = (Vendor) match;
        }
        return vendor;
    }

    /**
     * Returns a vendor from the given vendor id.
     * <p/>
     * The id used as parameter could be an original iab vendor id, or the vendor's own id.
     * The vendors are therefore checked for 1) direct `id` match or 2) `iab_id` match.
     * <p/>
     * If none match, return `null`.
     *
     * @param vendors A set containing the vendors.
     *
     * @param vendorId Vendor that needs to be found from the vendors.
     */
    public static final Vendor findVendorInSet(Set<? extends Vendor> vendors, String vendorId) {
        Intrinsics.checkNotNullParameter(vendors, "vendors");
        Iterable<? extends Vendor> candidates = vendors;
        Iterator<? extends Vendor> it = candidates.iterator();
        Object match;
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            Object element = it.next();
            Vendor candidate = (Vendor) element;
            // A getId match is accepted without checking isIabVendor().
            if (!Intrinsics.areEqual(candidate.getId(), vendorId)) {
                // Only candidates with isIabVendor() true are compared by getIabId().
                if (!candidate.isIabVendor()) continue;
                if (Intrinsics.areEqual(candidate.getIabId(), vendorId)) {
                    match = element;
                    break;
                }
                continue;
            }
            // Returns the first match in the set's iteration order, so with duplicate matches the
            // order decides.
            match = element;
            break;
        }
        return (Vendor) match;
    }
}
