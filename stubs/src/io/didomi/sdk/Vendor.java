// Stand-in for the Didomi consent SDK's vendor (see Didomi.java), as the configuration and the IAB
// vendor list describe it: its ids and the purposes it asks for.
package io.didomi.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import model.DeviceStorageDisclosures;

public class Vendor {

    private String id;
    private String iabId;
    private String namespace;
    private List<String> purposeIds;
    private List<String> legIntPurposeIds;
    private List<String> flexiblePurposeIds;
    private String deviceStorageDisclosureUrl;
    private transient DeviceStorageDisclosures deviceStorageDisclosures;
    private List<String> specialFeatureIds;
    private String name;
    @SerializedName("policyUrl")
    private String privacyPolicyUrl;
    @SerializedName("features")
    private List<String> featureIds;
    /** Seconds that its cookies are kept; null when it keeps none. */
    @SerializedName("cookieMaxAgeSeconds")
    private Long storageDuration;
    @SerializedName("usesNonCookieAccess")
    private boolean usesOtherMeansOfStorage;
    private transient boolean consentChanged;

    public String getId() {
        return id;
    }

    /** The vendor's id in the IAB's vendor list, when it has one. */
    public String getIabId() {
        return iabId;
    }

    /** A vendor of the IAB's list (the namespace that the list's vendors are given). */
    public boolean isIabVendor() {
        return "iab".equals(namespace);
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public List<String> getPurposeIds() {
        return purposeIds != null ? purposeIds : new ArrayList<>();
    }

    public void setPurposeIds(List<String> purposeIds) {
        this.purposeIds = purposeIds;
    }

    public List<String> getLegIntPurposeIds() {
        return legIntPurposeIds != null ? legIntPurposeIds : new ArrayList<>();
    }

    public void setLegIntPurposeIds(List<String> legIntPurposeIds) {
        this.legIntPurposeIds = legIntPurposeIds;
    }

    public List<String> getFlexiblePurposeIds() {
        return flexiblePurposeIds != null ? flexiblePurposeIds : new ArrayList<>();
    }

    public void setFlexiblePurposeIds(List<String> flexiblePurposeIds) {
        this.flexiblePurposeIds = flexiblePurposeIds;
    }

    /** Where the vendor's device storage disclosures are served, when it has them. */
    public String getDeviceStorageDisclosureUrl() {
        return deviceStorageDisclosureUrl;
    }

    public DeviceStorageDisclosures getDeviceStorageDisclosures() {
        return deviceStorageDisclosures;
    }

    public void setDeviceStorageDisclosures(DeviceStorageDisclosures deviceStorageDisclosures) {
        this.deviceStorageDisclosures = deviceStorageDisclosures;
    }

    /** The IAB's ids of the special features that the vendor uses. */
    public List<String> getSpecialFeatureIds() {
        return specialFeatureIds != null ? specialFeatureIds : new ArrayList<>();
    }

    public void setSpecialFeatureIds(List<String> specialFeatureIds) {
        this.specialFeatureIds = specialFeatureIds;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public List<String> getFeatureIds() {
        return featureIds != null ? featureIds : new ArrayList<>();
    }

    public Long getStorageDuration() {
        return storageDuration;
    }

    public boolean usesOtherMeansOfStorage() {
        return usesOtherMeansOfStorage;
    }

    /** Whether the user changed the vendor's choice since it was shown. */
    public boolean isConsentChanged() {
        return consentChanged;
    }

    @Override
    public String toString() {
        return id;
    }
}
