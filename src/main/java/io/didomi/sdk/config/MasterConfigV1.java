package io.didomi.sdk.config;

import bc.c_2;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collections start empty, so keys missing from the JSON leave them empty rather than null.
 */
public class MasterConfigV1 implements MasterConfig {

    @c_2("vendors")
    Collection<Vendor> vendors = new ArrayList<>();

    /** The purposes used by the SDK */
    @c_2("purposes")
    Collection<Purpose> purposes = new ArrayList<>();

    /** All the GDPR country codes */
    @c_2("gdprCountryCodes")
    public Collection<String> gdprCountryCodes = new ArrayList<>();

    @c_2("languages")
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

    @Override
    public Collection getSpecialFeatures() {
        // Version 1 has no special features, and a new empty list is returned on each call.
        return ConfigCollections.emptyCollection(this);
    }
}
