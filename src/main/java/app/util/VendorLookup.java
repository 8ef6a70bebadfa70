package app.util;

import io.didomi.sdk.h2_2;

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
    public static final boolean containsVendor(Map<String, ? extends h2_2> vendors, String vendorId) {
        Intrinsics.e(vendors, "vendors");
        // True exactly when findVendor finds one, so both the direct and the scan matches count.
        h2_2 vendor = findVendor(vendors, vendorId);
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
    public static final h2_2 findVendor(Map<String, ? extends h2_2> vendors, String vendorId) {
        Intrinsics.e(vendors, "vendors");
        // A direct key lookup comes first. The scan below runs only when it misses.
        h2_2 vendor = vendors.get(vendorId);
        if (vendor == null) {
            Iterable<? extends h2_2> candidates = vendors.values();
            Iterator<? extends h2_2> it = candidates.iterator();
            Object match;
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                Object element = it.next();
                h2_2 candidate = (h2_2) element;
                // Candidates whose k() is false are never matched by p().
                if (!candidate.k()) continue;
                // The first value in the map's iteration order wins when several have the same
                // p().
                if (Intrinsics.a(candidate.p(), vendorId)) {
                    match = element;
                    break;
                }
            }
            // Stays null when nothing matched, including for an empty map.
            vendor = (h2_2) match;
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
    public static final h2_2 findVendorInSet(Set<? extends h2_2> vendors, String vendorId) {
        Intrinsics.e(vendors, "vendors");
        Iterable<? extends h2_2> candidates = vendors;
        Iterator<? extends h2_2> it = candidates.iterator();
        Object match;
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            Object element = it.next();
            h2_2 candidate = (h2_2) element;
            // A getId match is accepted without checking k().
            if (!Intrinsics.a(candidate.getId(), vendorId)) {
                // Only candidates with k() true are compared by p().
                if (!candidate.k()) continue;
                if (Intrinsics.a(candidate.p(), vendorId)) {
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
        return (h2_2) match;
    }
}
