/*
 * Shared view of an IAB vendor list, so that version 1 and version 2 lists are enriched and read
 * the same way.
 */
package io.didomi.sdk.config;

import io.didomi.sdk.Vendor;
import iab.Feature;
import iab.SpecialPurpose;

import java.util.Date;
import java.util.HashMap;

public interface VendorListConfig {
    HashMap<String, Vendor> getVendors();

    HashMap<String, SpecialPurpose> getSpecialPurposes();

    /**
     * enrichVendorList resets this to 0, then raises it to the largest numeric vendor id.
     */
    void setMaxVendorId(int maxVendorId);

    int getMaxVendorId();

    HashMap<String, Feature> getFeatures();

    void setLastUpdatedDate(Date lastUpdatedDate);

    int getTcfVersion();

    String getLastUpdated();

    int getVersion();
}
