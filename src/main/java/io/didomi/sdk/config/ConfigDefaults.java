/*
 * Fixed fallbacks for vendor lists: a new empty HashMap, or zero; arguments are never read.
 */
package io.didomi.sdk.config;

import java.util.HashMap;

public final class ConfigDefaults {

    public static HashMap emptyVendorMap(VendorListConfig vendorListConfig) {
        return new HashMap<>();
    }

    public static int defaultCount(VendorListConfig vendorListConfig) {
        return 0;
    }
}
