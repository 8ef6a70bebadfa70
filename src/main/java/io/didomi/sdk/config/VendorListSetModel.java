/*
 * Version 1 IAB vendor list. Gson binds vendors and features as sets, and
 * VendorListProcessor.populateMaps then fills the transient id-keyed maps that the interface
 * getters return. Special purposes do not exist in this layout.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.Vendor;
import iab.Feature;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class VendorListSetModel implements VendorListConfig {

    @SerializedName("vendorListVersion")
    private int vendorListVersion;

    @SerializedName("lastUpdated")
    private String lastUpdated;

    @SerializedName("vendors")
    private Set<Vendor> vendors;

    @SerializedName("features")
    private Set<Feature> features;
    /**
     * Transient, so Gson never fills them; until populateMaps runs, the getters lazily hand out
     * empty maps.
     */
    protected transient HashMap<String, Feature> featureMap;
    protected transient HashMap<String, Vendor> vendorMap;
    private int maxVendorId = 0;

    @Override
    public HashMap<String, Vendor> getVendors() {
        if (vendorMap == null) {
            vendorMap = new HashMap<>();
        }
        return vendorMap;
    }

    @Override
    public HashMap getSpecialPurposes() {
        // A new empty map on every call, so additions are not kept.
        return ConfigDefaults.emptyVendorMap(this);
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
        if (featureMap == null) {
            featureMap = new HashMap<>();
        }
        return featureMap;
    }

    @Override
    public void setLastUpdatedDate(Date lastUpdatedDate) {

    }

    @Override
    public int getTcfVersion() {
        // Yields 0, unlike the fixed 2 of the version 2 model.
        return ConfigDefaults.defaultCount(this);
    }

    @Override
    public String getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public int getVersion() {
        return vendorListVersion;
    }

    /**
     * Raw sets as parsed; null when the JSON lacks the key, in which case populateMaps throws.
     */
    public Set<Feature> getFeatures2() {
        return features;
    }

    public Set<Vendor> getVendors2() {
        return vendors;
    }

}
