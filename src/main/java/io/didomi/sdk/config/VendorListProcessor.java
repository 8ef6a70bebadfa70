/*
 * Post-processes IAB vendor lists after Gson binding. For version 1, populateMaps turns the parsed
 * sets into maps keyed by toString(). For either version, enrichVendorList tags each vendor with
 * the "iab" namespace and replaces IAB purpose ids with master-config purpose ids. It also records
 * the largest vendor id and parses the update timestamp.
 */
package io.didomi.sdk.config;

import io.didomi.sdk.Logger;
import io.didomi.sdk.Vendor;
import iab.Feature;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class VendorListProcessor {

    protected void populateMaps(VendorListSetModel vendorList) {
        // The casts hold because toMapById builds a HashMap.
        HashMap<String, Vendor> vendorMap = (HashMap<String, Vendor>) toMapById(vendorList.getVendors2());
        HashMap<String, Feature> featureMap = (HashMap<String, Feature>) toMapById(vendorList.getFeatures2());

        vendorList.vendorMap = vendorMap;
        vendorList.featureMap = featureMap;
    }

    public void enrichVendorList(MasterConfig masterConfig, PurposeLabelMapper purposeLabelMapper, VendorListConfig vendorListConfig) {
        if (vendorListConfig.getVendors() != null) {
            // Reset first so a reused list drops an older maximum; ids 7, 42, 8 leave 42.
            vendorListConfig.setMaxVendorId(0);
            for (Vendor v : vendorListConfig.getVendors().values()) {
                v.setNamespace("iab");
                // Ids with no matching master-config purpose are dropped from each list.
                v.setPurposeIds(purposeLabelMapper.mapPurposeNames(masterConfig, v.getPurposeIds()));
                v.setLegIntPurposeIds(purposeLabelMapper.mapPurposeNames(masterConfig, v.getLegIntPurposeIds()));
                v.setFlexiblePurposeIds(purposeLabelMapper.mapPurposeNames(masterConfig, v.getFlexiblePurposeIds()));

                // Ids must be numeric strings; a NumberFormatException propagates and fails
                // load().
                int vendorId = Integer.parseInt(v.getId());
                if (vendorId > vendorListConfig.getMaxVendorId()) {
                    vendorListConfig.setMaxVendorId(vendorId);
                }
            }
        }
        if (vendorListConfig.getLastUpdated() != null && vendorListConfig.getLastUpdated().length() > 0) {
            // The 'Z' is matched as literal text, so the time is read in the default time zone; a
            // parse failure is only logged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            try {
                vendorListConfig.setLastUpdatedDate(sdf.parse(vendorListConfig.getLastUpdated()));
            } catch (ParseException e) {
                Logger.e("Error parsing date: " + vendorListConfig.getLastUpdated(), e);
            }
        }
    }

    /**
     * Maps each element of a collection by its string value
     * @param <T> the type of the elements
     * @param coll a Collection of T objects
     * @return a Map<String, T> that maps each string value to its object
     */
    public <T> Map<String, T> toMapById (Collection<T> coll) {
        Map<String, T>  map = new HashMap<>();
        // Two elements with the same string keep only the last; a null collection throws
        // NullPointerException.
        for (T t : coll) {
            map.put(t.toString(), t);
        }
        return map;
    }
}
