/*
 * Version 2 IAB vendor list bound directly by Gson. Vendors, features and special purposes arrive
 * as JSON objects keyed by id, so they land straight in HashMaps. No post-parse map building is
 * needed.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.Vendor;
import iab.Feature;
import iab.SpecialPurpose;

import java.util.Date;
import java.util.HashMap;

public class VendorListMapModel implements VendorListConfig {

    @SerializedName("vendorListVersion")
    private int vendorListVersion;

    @SerializedName("lastUpdated")
    private String lastUpdated;

    @SerializedName("features")
    private HashMap<String, Feature> features;

    @SerializedName("vendors")
    private HashMap<String, Vendor> vendors;

    @SerializedName("specialPurposes")
    private HashMap<String, SpecialPurpose> specialPurposes;

    private int maxVendorId = 0;

    /**
     * When the key was absent, each map getter creates an empty map on first call. It returns that
     * same instance afterwards, so additions by callers are kept.
     */
    @Override
    public HashMap<String, Vendor> getVendors() {
        if (vendors == null) {
            vendors = new HashMap<>();
        }
        return vendors;
    }

    @Override
    public HashMap<String, SpecialPurpose> getSpecialPurposes() {
        if (specialPurposes == null) {
            specialPurposes = new HashMap<>();
        }
        return specialPurposes;
    }

    @Override
    public void setMaxVendorId(int i) {
        maxVendorId = i;
    }

    @Override
    public int getMaxVendorId() {
        return maxVendorId;
    }

    @Override
    public HashMap<String, Feature> getFeatures() {
        if (features == null) {
            features = new HashMap<>();
        }
        return features;
    }

    @Override
    public void setLastUpdatedDate(Date lastUpdatedDate) {

    }

    @Override
    public int getTcfVersion() {
        // Fixed at 2 for this layout, whatever the JSON holds.
        return 2;
    }

    @Override
    public String getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public int getVersion() {
        return vendorListVersion;
    }
}
