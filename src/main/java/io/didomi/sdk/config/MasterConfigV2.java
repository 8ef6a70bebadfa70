/*
 * Version 2 layout of the master config, read from the same asset as version 1 but taking purposes
 * from "purposesV2" and adding "specialFeatures". Collections start empty, so absent keys leave
 * empty lists rather than null.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;
import iab.SpecialFeature;

import java.util.ArrayList;
import java.util.Collection;

public class MasterConfigV2 implements MasterConfig {

    @SerializedName("vendors")
    Collection<Vendor> vendors = new ArrayList<>();

    /**
     * The "purposes" key is ignored in this layout; these purposes seed the static id maps when
     * version 2 is active.
     */
    @SerializedName("purposesV2")
    Collection<Purpose> purposes = new ArrayList<>();

    @SerializedName("specialFeatures")
    Collection<SpecialFeature> specialFeatures = new ArrayList<>();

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
    public Collection<SpecialFeature> getSpecialFeatures() {
        return specialFeatures;
    }

    @Override
    public LanguageSettings getLanguages() {
        return languages;
    }

    @Override
    public Collection<Purpose> getPurposes() {
        return purposes;
    }
}
