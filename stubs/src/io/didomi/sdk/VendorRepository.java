// Stand-in for the Didomi consent SDK's vendor repository (see Didomi.java): the purposes of the
// configuration that ConfigLoader loaded.
package io.didomi.sdk;

import io.didomi.sdk.config.ConfigLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.DataCategory;

public class VendorRepository {

    private final ConfigLoader configLoader;

    public VendorRepository(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    /** The configuration's purpose with this id, or null. */
    public Purpose getPurposeById(String id) {
        for (Purpose purpose : configLoader.getMasterConfig().getPurposes()) {
            if (purpose.getId().equals(id)) {
                return purpose;
            }
        }
        return null;
    }

    /** The configuration's vendors. */
    public List<Vendor> getVendors() {
        return new ArrayList<>(configLoader.getMasterConfig().getVendors());
    }

    /** The purposes that the vendor asks for, on consent or on legitimate interest. */
    public Set<Purpose> getPurposes(Vendor vendor) {
        Set<Purpose> purposes = new HashSet<>();
        List<String> ids = new ArrayList<>(vendor.getPurposeIds());
        ids.addAll(vendor.getLegIntPurposeIds());
        for (String id : ids) {
            Purpose purpose = getPurposeById(id);
            if (purpose != null) {
                purposes.add(purpose);
            }
        }
        return purposes;
    }

    /** The configuration's purposes that stand for the vendor's features. */
    public List<Purpose> getFeatures(Vendor vendor) {
        List<Purpose> features = new ArrayList<>();
        for (String id : vendor.getFeatureIds()) {
            Purpose feature = getPurposeById(id);
            if (feature != null) {
                features.add(feature);
            }
        }
        return features;
    }

    /** The vendor lists that ConfigLoader reads hold no special purposes: a vendor has none. */
    public Set<Purpose> getSpecialPurposes(Vendor vendor) {
        return new HashSet<>();
    }

    /** The vendor lists that ConfigLoader reads hold no data categories: a vendor has none. */
    public Set<DataCategory> getIabCategories(Vendor vendor) {
        return new HashSet<>();
    }
}
