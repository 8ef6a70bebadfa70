/*
 * Common view of the bundled master config: vendors, purposes, special features, GDPR country
 * codes and languages, in version 1 and 2 layouts. The two maps at the end are interface fields,
 * hence static and shared by every instance and loader; the purpose mapper fills them once.
 */
package io.didomi.sdk.config;

import com.google.gson.annotations.SerializedName;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.Vendor;
import iab.SpecialFeature;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface MasterConfig {
    Collection<Vendor> getVendors();

    Collection<String> getGdprCountryCodes();

    LanguageSettings getLanguages();

    Collection<Purpose> getPurposes();

    Collection<SpecialFeature> getSpecialFeatures();

    /**
     * Bound from "languages"; absent values are filled lazily and stored back: the default becomes
     * "en", the available set an empty mutable set.
     */
    class LanguageSettings {
        @SerializedName("default")
        private String defaultLanguage;

        @SerializedName("available")
        private Set<String> availableLanguages;

        public Set<String> getAvailableLanguages() {
            if (availableLanguages == null) {
                this.availableLanguages = new HashSet<>();
            }
            return availableLanguages;
        }

        public String getDefaultLanguage() {
            if (this.defaultLanguage == null) {
                this.defaultLanguage = "en";
            }
            return this.defaultLanguage;
        }
    }

    /**
     * Map used to map a purpose's IAB ID to its ID
     */
    Map<String, String> idToName = new HashMap<>();

    /**
     * Map used to map a purpose's ID to its IAB ID
     */
    Map<String, String> nameToId = new HashMap<>();
}
