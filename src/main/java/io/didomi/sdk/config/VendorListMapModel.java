package io.didomi.sdk.config;

import bc.c_2;
import io.didomi.sdk.Vendor;
import model.Feature;
import model.SpecialPurpose;

import java.util.Date;
import java.util.HashMap;

/**
 * Vendors, features and special purposes are parsed straight into maps keyed by the JSON object
 * keys, so no map-building step follows.
 */
public class VendorListMapModel implements VendorListConfig {

    @c_2("vendorListVersion")
    private int vendorListVersion;

    @c_2("lastUpdated")
    private String lastUpdated;

    @c_2("features")
    private HashMap<String, Feature> features;

    @c_2("vendors")
    private HashMap<String, Vendor> vendors;

    @c_2("specialPurposes")
    private HashMap<String, SpecialPurpose> specialPurposes;

    private int maxVendorId = 0;

    @Override
    public HashMap<String, Vendor> getVendors() {
        // A missing section becomes an empty map that is kept, so later additions persist.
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
        // This model always reports 2.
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
