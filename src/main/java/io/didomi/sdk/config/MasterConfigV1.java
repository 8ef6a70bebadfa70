/*
 * Version 1 layout of the master config. Each collection starts as an empty list, so a key missing
 * from the JSON leaves it empty rather than null, since Gson keeps initializers when it can call
 * the no-argument constructor.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;

import java.util.ArrayList;
import java.util.Collection;

public class MasterConfigV1 implements MasterConfig {

    @SerializedName("vendors")
    Collection<Vendor> vendors = new ArrayList<>();

    /** The purposes used by the SDK */
    @SerializedName("purposes")
    Collection<Purpose> purposes = new ArrayList<>();

    /** All the GDPR country codes */
    @SerializedName("gdprCountryCodes")
    public Collection<String> gdprCountryCodes = new ArrayList<>();

    @SerializedName("languages")
    public LanguageSettings languages = new LanguageSettings();

    @Override
    public Collection<Vendor> getVendors() {
        return vendors;
    }

    @Override
    public Collection<String> getGdprCountryCodes() {
        return gdprCountryCodes;
    }

    @Override
    public LanguageSettings getLanguages() {
        return languages;
    }

    @Override
    public Collection<Purpose> getPurposes() {
        return purposes;
    }

    /**
     * Version 1 has no special features; each call returns a fresh empty list, so additions to it
     * are lost.
     */
    @Override
    public Collection getSpecialFeatures() {
        return ConfigCollections.emptyCollection(this);
    }
}
