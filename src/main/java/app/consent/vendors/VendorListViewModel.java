/*
 * Keeps a copy of the repository's vendors, sorted by name ignoring case, and records each
 * vendor's choices in the four sets of the shared VendorSelectionState instance. Per-vendor
 * setters and setVendorsBulkState move vendors between those sets, and getVendorState and
 * refreshVendorState read them back as the codes 0, 1 or 2. Several setters also send a
 * VendorEvent through the events repository. LiveData fields carry the selected vendor, two 0/1/2
 * codes and a changed flag to observers. The remaining methods turn config, repository data and
 * translation keys into display text and theme colors.
 */
package app.consent.vendors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import events.AcceptAllVendorsEvent;
import events.DenyAllVendorsEvent;
import events.VendorAcceptEvent;
import events.VendorDenyEvent;
import events.VendorEvent;

import io.didomi.sdk.DateUtils;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.LanguagesHelper;
import io.didomi.sdk.Purpose;
import io.didomi.sdk.ResourceIds;
import io.didomi.sdk.ThreadHelper;
import io.didomi.sdk.Vendor;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigLoader;
import io.didomi.sdk.config.SdkConfig;

import app.util.DataProcessingText;
import app.util.DidomiViewUtils;
import app.events.EventsRepository;

import io.didomi.sdk.exceptions.SdkException;

import helpers.CollectionUtils;

import model.DataCategory;
import model.DeviceStorageDisclosures;

import ui.style.ThemeDrawables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VendorListViewModel extends ViewModel {

    /**
     * Shared instance from Companion.getInstance(). Its sets consentedVendors, legIntVendors,
     * specialVendors and disabledVendors hold every choice this class records, so any other holder
     * of the same instance sees each change.
     */
    protected VendorSelectionState vendorStates;
    private List<Vendor> vendors;
    protected MutableLiveData<Vendor> selectedVendor;
    /**
     * Null until hasAnyVendor first runs; after that it holds that answer for the life of the view
     * model.
     */
    private Boolean cachedAnyVendor;
    /**
     * True only while refreshVendorState updates the two code LiveData values; read through
     * isUpdating.
     */
    private boolean isChanging = false;
    /**
     * consentCount and legitimateCount carry the 0/1/2 codes written by refreshVendorState, not
     * counts.
     */
    private MutableLiveData<Integer> consentCount;
    private MutableLiveData<Integer> legitimateCount;
    private MutableLiveData<Boolean> changedFlag;
    private EventsRepository eventsDispatcher;
    protected VendorRepository vendorRepository;
    protected LanguagesHelper languagesHelper;
    protected ConfigLoader configurationRepository;
    private GradientDrawable background;
    /**
     * Read once in the constructor, whereas isIabTransparencyEnabled reads the same setting from
     * config on every call.
     */
    private boolean iabEnabled;
    private int textColor;
    private int toggleColor;
    private int accentColorValue;
    private boolean compactMode;

    public VendorListViewModel(final ConfigLoader configurationRepository, EventsRepository eventsDispatcher, VendorRepository vendorRepository, LanguagesHelper languagesHelper) {
        vendorStates = VendorSelectionState.Companion.getInstance();

        selectedVendor = new MutableLiveData<>();
        consentCount = new MutableLiveData<>();
        legitimateCount = new MutableLiveData<>();
        changedFlag = new MutableLiveData<>();

        this.configurationRepository = configurationRepository;
        this.vendorRepository = vendorRepository;
        this.eventsDispatcher = eventsDispatcher;
        this.languagesHelper = languagesHelper;
        // The copy lets the sort below reorder this list without touching the repository's own
        // list. compareToIgnoreCase puts "beta" before "Gamma".
        this.vendors = new ArrayList<>(this.vendorRepository.getVendors());
        Collections.sort(vendors, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));

        applyTheme(configurationRepository.getSdkConfig().getTheme());
        this.iabEnabled = configurationRepository.getSdkConfig().getApp().getVendors().getIab().isEnabled();
    }

    /**
     * toggleColor takes the theme's text color, textColor its disabled color, and accentColorValue
     * its highlight color. compactMode records whether an optional color is set.
     */
    private void applyTheme(SdkConfig.Theme theme) {
        this.textColor = ThemeDrawables.getDisabledColor(theme);
        this.background = ThemeDrawables.buildDrawableWithBackground(theme);
        this.toggleColor = ThemeDrawables.getTextColor(theme);
        this.accentColorValue = ThemeDrawables.getHighlightColor(theme);
        this.compactMode = ThemeDrawables.hasOptionalColor(theme);
    }

    public List<Vendor> getVendors() {
        return vendors;
    }

    /**
     * Every VendorEvent this class sends goes through this method.
     */
    public void dispatchEvent(VendorEvent vendorEvent) {
        eventsDispatcher.track(vendorEvent);
    }

    public String getAllPartnersLabel() {
        // Appends the vendor count, so 12 vendors give "<translated text> (12)".
        return languagesHelper.getTranslatedText("all_partners") + " (" + vendors.size() + ")";
    }

    public String getSelectPartnersLabel() {
        return languagesHelper.getTranslatedText("select_partners");
    }

    public Spanned getPrivacyPolicyText() {
        // The translation key comes from the preferences content config, and the translated text
        // is parsed as HTML.
        return Html.fromHtml(languagesHelper.getTranslatedText(configurationRepository.getSdkConfig().getPreferences().getContent().getPrivacyPolicyKey()));
    }

    public Spanned getTermsText() {
        return Html.fromHtml(languagesHelper.getTranslatedText(configurationRepository.getSdkConfig().getPreferences().getContent().getTermsKey()));
    }

    public CharSequence buildVendorTitle(Context context, final Vendor vendor, final Bitmap bitmap, final Bitmap bitmap2) {
        final String name = vendor.getName();
        if (vendor.isIabVendor() && iabEnabled) {
            // The characters after the name are drawn as the two bitmaps
            SpannableString spannableString = new SpannableString(name + " " + context.getResources().getString(ResourceIds.IAB_BADGE));
            // For a 3-character name, the first bitmap covers index 3 (the space) and the second
            // covers index 4 to the end (the badge string). Non-IAB vendors, and any vendor while
            // IAB is disabled, get the plain name.
            spannableString.setSpan(new ImageSpan(context, bitmap), name.length(), name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(context, bitmap2), name.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return name;
    }

    /**
     * Returns 2 when the vendor is in consentedVendors or has no consent purposes, and is also not
     * in disabledVendors with legitimate interest. Otherwise it returns 0 when the vendor sits in
     * legIntVendors for consent and in disabledVendors for legitimate interest, and 1 for anything
     * else. For example, a consent-only vendor gives 0 in legIntVendors, 2 in consentedVendors and
     * 1 in neither; a vendor with no purposes gives 2.
     */
    public int getVendorState(final Vendor vendor) {
        boolean z = false;
        boolean b = (!vendorStates.getConsentedVendors().contains(vendor) && this.hasConsentPurposes(vendor)) || (vendorStates.getDisabledVendors().contains(vendor) && this.hasLegitimateInterest(vendor));
        if (b) {
            if ((!vendorStates.getLegIntVendors().contains(vendor) && this.hasConsentPurposes(vendor)) || (!vendorStates.getDisabledVendors().contains(vendor) && this.hasLegitimateInterest(vendor))) {
                z = true;
            }
            if (z) {
                return 1;
            }
            return 0;
        }
        return 2;
    }

    /**
     * 0 calls acceptVendorConsent (into legIntVendors) and sends VendorAcceptEvent. 1 clears both
     * consent sets and sends no event. 2 calls setConsentRejected (into consentedVendors) and
     * sends VendorDenyEvent. Any other value does nothing.
     */
    public void setVendorConsentState(final Vendor vendor, final int n) {
        switch (n) {
            case 0: {
                this.acceptVendorConsent(vendor);
                this.dispatchEvent(new VendorAcceptEvent(vendor.getId()));
                break;
            }
            case 1: {
                this.clearVendorConsent(vendor);
                break;
            }
            case 2: {
                this.setConsentRejected(vendor);
                this.dispatchEvent(new VendorDenyEvent(vendor.getId()));
                break;
            }
        }
    }

    /**
     * Only 0 and 2 act. 0 moves the vendor into disabledVendors and sends VendorAcceptEvent; 2
     * moves it into specialVendors and sends VendorDenyEvent. 1 changes neither sets nor events.
     */
    public void setVendorLegitimateState(final Vendor vendor, final int n) {
        switch (n) {
            case 0: {
                this.rejectLegitimateInterest(vendor);
                this.dispatchEvent(new VendorAcceptEvent(vendor.getId()));
                break;
            }
            case 2: {
                this.acceptLegitimateInterest(vendor);
                this.dispatchEvent(new VendorDenyEvent(vendor.getId()));
                break;
            }
        }
    }

    /**
     * Applies one code to both legal bases, touching each basis only if the vendor has it. Codes 0
     * and 2 each send one event. Code 1 sends VendorDenyEvent only for a vendor with legitimate
     * interest and no consent purposes.
     */
    public void setVendorState(final Vendor vendor, final int n) {
        switch (n) {
            case 0: {
                if (this.hasConsentPurposes(vendor)) {
                    this.acceptVendorConsent(vendor);
                }
                if (this.hasLegitimateInterest(vendor)) {
                    this.rejectLegitimateInterest(vendor);
                }
                this.dispatchEvent(new VendorAcceptEvent(vendor.getId()));
                break;
            }
            case 1: {
                final boolean hasConsentPurposes = this.hasConsentPurposes(vendor);
                if (hasConsentPurposes) {
                    this.clearVendorConsent(vendor);
                }
                // For a vendor with only legitimate-interest purposes, state 1 leaves it in
                // specialVendors, which getVendorState then reports as 2.
                if (this.hasLegitimateInterest(vendor)) {
                    this.acceptLegitimateInterest(vendor);
                    if (!hasConsentPurposes) {
                        this.dispatchEvent(new VendorDenyEvent(vendor.getId()));
                    }
                    break;
                }
                break;
            }
            case 2: {
                if (this.hasConsentPurposes(vendor)) {
                    this.setConsentRejected(vendor);
                }
                if (this.hasLegitimateInterest(vendor)) {
                    this.acceptLegitimateInterest(vendor);
                }
                this.dispatchEvent(new VendorDenyEvent(vendor.getId()));
                break;
            }
        }
    }

    public void notifyVendorChanged() {
        try {
            // An SdkException from this call is printed and swallowed, so the caller continues
            // either way.
            Didomi.getInstance().getEventsRepository().triggerUIActionVendorChangedEvent();
        } catch (SdkException ex) {
            ex.printStackTrace();
        }
    }

    public MutableLiveData<Boolean> getChangedLiveData() {
        return changedFlag;
    }

    public boolean hasPendingChange() {
        Boolean flag = changedFlag.getValue();
        // An unset (null) flag counts as no pending change.
        return flag != null && flag;
    }

    public void setSelectedVendor(final Vendor vendor) {
        // Both calls use setValue, so this must run on the main thread. The changed flag mirrors
        // the vendor's own isConsentChanged.
        selectedVendor.setValue(vendor);
        changedFlag.setValue(vendor.isConsentChanged());
    }

    public MutableLiveData<Vendor> getSelectedVendorLiveData() {
        return selectedVendor;
    }

    public void refreshVendorState(final Vendor vendor) {
        // setValue notifies active observers synchronously, so any observer called during the two
        // updates below sees isUpdating() return true.
        isChanging = true;
        // The legitimate code is 0 if the vendor is in disabledVendors, else 2. The consent code
        // is 0 if it is in legIntVendors, 2 if it is in consentedVendors only, and 1 otherwise.
        // These are the same codes setVendorState takes.
        setLegitimateCount(vendorStates.getDisabledVendors().contains(vendor) ? 0 : 2);
        setConsentCount(vendorStates.getLegIntVendors().contains(vendor) ? 0 : (vendorStates.getConsentedVendors().contains(vendor) ? 2 : 1));
        isChanging = false;
    }

    public void setVendorsBulkState(final int n) {
        // Clearing the shared sets also drops entries for vendors that are not in this list.
        vendorStates.getConsentedVendors().clear();
        vendorStates.getLegIntVendors().clear();
        vendorStates.getSpecialVendors().clear();
        vendorStates.getDisabledVendors().clear();
        for (final Vendor vendor : vendors) {
            // n = 0 puts consent vendors in legIntVendors and legitimate-interest vendors in
            // disabledVendors. n = 2 uses consentedVendors and specialVendors. n = 1 leaves
            // consent undecided but still puts legitimate-interest vendors in specialVendors,
            // because any n other than 0 takes the else branch.
            if (this.hasConsentPurposes(vendor)) {
                if (n == 0) {
                    vendorStates.getLegIntVendors().add(vendor);
                } else if (n == 2) {
                    vendorStates.getConsentedVendors().add(vendor);
                }
            }
            if (this.hasLegitimateInterest(vendor)) {
                if (n == 0) {
                    vendorStates.getDisabledVendors().add(vendor);
                } else {
                    vendorStates.getSpecialVendors().add(vendor);
                }
            }
        }
    }

    /**
     * True for an empty list. Otherwise every consent vendor must be in legIntVendors and every
     * legitimate-interest vendor in disabledVendors, which are the sets state 0 uses.
     */
    public boolean allVendorsAccepted() {
        for (final Vendor vendor : vendors) {
            if ((this.hasConsentPurposes(vendor) && !vendorStates.getLegIntVendors().contains(vendor)) || (this.hasLegitimateInterest(vendor) && !vendorStates.getDisabledVendors().contains(vendor))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Denied means every consent vendor is in consentedVendors and every legitimate-interest
     * vendor is outside disabledVendors. Also true for an empty list.
     */
    public boolean allVendorsDenied() {
        for (final Vendor vendor : vendors) {
            if ((this.hasConsentPurposes(vendor) && !vendorStates.getConsentedVendors().contains(vendor)) || (this.hasLegitimateInterest(vendor) && vendorStates.getDisabledVendors().contains(vendor))) {
                return false;
            }
        }
        return true;
    }

    public boolean hasAnyVendor() {
        // Computed only once, so later changes to the config read by isFeatureEnabled do not
        // change the cached answer.
        if (cachedAnyVendor == null) {
            cachedAnyVendor = hasAnyVendorPurpose();
        }
        return cachedAnyVendor;
    }

    public void clearVendorConsent(final Vendor vendor) {
        // Removes the vendor from both consent sets, which leaves a consent-only vendor at code 1
        // in getVendorState.
        vendorStates.getConsentedVendors().remove(vendor);
        vendorStates.getLegIntVendors().remove(vendor);
    }

    public void scheduleVendorUpdate(final Vendor vendor) {
        // Loading the vendor's device storage runs off the calling thread. The changed flag is set
        // only after loadVendorDeviceStorage returns.
        ThreadHelper.getInstance().execute(() -> persistVendor(vendor));
    }

    private void persistVendor(Vendor vendor) {
        configurationRepository.loadVendorDeviceStorage(vendor);
        // Uses postValue because this runs on the ThreadHelper thread, and LiveData's setValue
        // throws off the main thread.
        changedFlag.postValue(true);
    }

    public String getPoweredByText() {
        return DidomiViewUtils.resolveAppName(configurationRepository, languagesHelper);
    }

    public MutableLiveData<Integer> getConsentCountLiveData() {
        return consentCount;
    }

    public int getTextColorValue() {
        return textColor;
    }

    public boolean isUpdating() {
        return this.isChanging;
    }

    public void setConsentCount(final Integer n) {
        consentCount.setValue(n);
    }

    public MutableLiveData<Integer> getLegitimateCountLiveData() {
        return legitimateCount;
    }

    public void setLegitimateCount(final Integer n) {
        legitimateCount.setValue(n);
    }

    public void onBulkAction(final int n) {
        // Only sends an event and notifies; the shared sets are changed separately, by
        // setVendorsBulkState. Code 1 sends no event but still notifies.
        if (n == 0) {
            this.dispatchEvent(new AcceptAllVendorsEvent());
        } else if (n == 2) {
            this.dispatchEvent(new DenyAllVendorsEvent());
        }
        this.notifyVendorChanged();
    }

    public int getToggleColorValue() {
        return toggleColor;
    }

    public int getAccentColorValue() {
        return accentColorValue;
    }

    public GradientDrawable getBackgroundDrawable() {
        return background;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public boolean hasIabCategories(final Vendor vendor) {
        // False whenever IAB v2 is off, whatever categories the vendor has.
        return configurationRepository.isIabV2Enabled() && vendorRepository.getIabCategories(vendor).size() > 0;
    }

    public String getVendorCategoriesText(final Vendor vendor) {
        java.util.Set<DataCategory> categories = vendorRepository.getIabCategories(vendor);
        return DataProcessingText.joinProcessingNames(languagesHelper, categories);
    }

    public boolean hasVendorFeatures(final Vendor vendor) {
        return !vendor.getFeatureIds().isEmpty();
    }

    public String getAdditionalProcessingLabel() {
        return languagesHelper.getTranslatedText("additional_data_processing");
    }

    public boolean isFeatureEnabled() {
        // hasConsentPurposes and hasLegitimateInterest both read this setting on every call.
        return configurationRepository.getSdkConfig().getApp().getVendors().getIab().isVersionEnabled(2);
    }

    public boolean isIabTransparencyEnabled() {
        return configurationRepository.getSdkConfig().getApp().getVendors().getIab().isEnabled();
    }

    public boolean hasStorageInfo(final Vendor vendor) {
        // True when a duration exists, even 0, or when the vendor uses other means of storage.
        return vendor.getStorageDuration() != null || vendor.usesOtherMeansOfStorage();
    }

    public boolean hasCookieDescription(final Vendor vendor) {
        DeviceStorageDisclosures storageDisclosures = vendor.getDeviceStorageDisclosures();
        // Requires a non-null disclosures holder whose list CollectionUtils.isEmpty reports as
        // non-empty.
        return storageDisclosures != null && !CollectionUtils.isEmpty(storageDisclosures.getDisclosures());
    }

    public String getDeviceStorageLabel() {
        return languagesHelper.getTranslatedText("device_storage");
    }

    public String getVendorCookies(final Vendor vendor) {
        // Joins the names of the Purpose set the repository returns for this vendor.
        java.util.Set<Purpose> purposes = vendorRepository.getPurposes(vendor);
        return DataProcessingText.joinProcessingNames(languagesHelper, purposes);
    }

    public String getRequiredProcessingLabel() {
        return languagesHelper.getTranslatedText("required_data_processing");
    }

    public String getConsentBasisLabel() {
        return languagesHelper.getTranslatedText("data_processing_based_consent");
    }

    public String[] getConsentDetails(final Vendor vendor) {
        final List<Purpose> consentPurposes = getConsentPurposes(vendor);
        // Returns null rather than an empty pair when no purpose id resolves, even if the vendor
        // lists ids. Otherwise it returns the label and the joined names.
        if (consentPurposes.size() == 0) {
            return null;
        }
        return new String[]{getConsentBasisLabel(), DataProcessingText.joinProcessingNames(languagesHelper, consentPurposes)};
    }

    public String getVendorDisclaimer(final Vendor vendor) {
        // Both keys get {name} and {policyUrl}; the IAB macro is added only for IAB vendors while
        // IAB is enabled.
        final boolean b = vendor.isIabVendor() && iabEnabled;
        final String s = b ? "iab_vendor_disclaimer" : "non_iab_vendor_disclaimer";
        final Map map = new HashMap<String, String>();
        map.put("{name}", vendor.getName());
        map.put("{policyUrl}", vendor.getPrivacyPolicyUrl());
        if (b) {
            map.put("{IABPolicyUrl}", "https://iabeurope.eu/transparency-consent-framework/");
        }
        return languagesHelper.getTranslatedTextWithMacros(s, map);
    }

    /**
     * Keeps the vendor's purpose id order and drops ids that findPurpose cannot resolve.
     */
    protected List<Purpose> getConsentPurposes(final Vendor vendor) {
        final List<Purpose> list = new ArrayList<Purpose>();
        for (final String s : vendor.getPurposeIds()) {
            final Purpose purpose = this.findPurpose(s);
            if (purpose != null) {
                list.add(purpose);
            }
        }
        return list;
    }

    public String getLegitimateInterestLabel() {
        return languagesHelper.getTranslatedText("data_processing_based_legitimate_interest");
    }

    public String[] getLegitimateInterestDetails(final Vendor vendor) {
        final List<Purpose> legitimateInterestPurposes = getLegitimateInterestPurposes(vendor);
        if (legitimateInterestPurposes.size() == 0) {
            return null;
        }
        return new String[]{getLegitimateInterestLabel(), DataProcessingText.joinProcessingNames(languagesHelper, legitimateInterestPurposes)};
    }

    protected List<Purpose> getLegitimateInterestPurposes(final Vendor vendor) {
        final List<Purpose> list = new ArrayList<Purpose>();
        for (final String s : vendor.getLegIntPurposeIds()) {
            final Purpose purpose = this.findPurpose(s);
            if (purpose != null) {
                list.add(purpose);
            }
        }
        return list;
    }

    /**
     * Both purpose lists resolve ids through this one protected method, so overriding it changes
     * both.
     */
    protected Purpose findPurpose(final String s) {
        return vendorRepository.getPurposeById(s);
    }

    public boolean hasConsentPurposes(final Vendor vendor) {
        // With IAB v2 off, every vendor counts as having consent purposes and
        // hasLegitimateInterest is false for all, so only the consent sets are used.
        return !isFeatureEnabled() || !vendor.getPurposeIds().isEmpty();
    }

    public void acceptVendorConsent(final Vendor vendor) {
        // Removing and then adding leaves the vendor in legIntVendors and out of consentedVendors;
        // setConsentRejected does the reverse.
        vendorStates.getConsentedVendors().remove(vendor);
        vendorStates.getLegIntVendors().add(vendor);
    }

    public void setConsentRejected(final Vendor vendor) {
        vendorStates.getConsentedVendors().add(vendor);
        vendorStates.getLegIntVendors().remove(vendor);
    }

    public boolean hasLegitimateInterest(final Vendor vendor) {
        return isFeatureEnabled() && !vendor.getLegIntPurposeIds().isEmpty();
    }

    public void acceptLegitimateInterest(final Vendor vendor) {
        // Moves the vendor from disabledVendors to specialVendors; rejectLegitimateInterest does
        // the reverse.
        vendorStates.getDisabledVendors().remove(vendor);
        vendorStates.getSpecialVendors().add(vendor);
    }

    public void rejectLegitimateInterest(final Vendor vendor) {
        vendorStates.getSpecialVendors().remove(vendor);
        vendorStates.getDisabledVendors().add(vendor);
    }

    public String getSaveLabel() {
        return languagesHelper.getTranslatedText("save_11a80ec3");
    }

    public boolean hasAnyPurpose(final Vendor vendor) {
        return this.hasConsentPurposes(vendor) || this.hasLegitimateInterest(vendor);
    }

    private boolean hasAnyVendorPurpose() {
        // Stops at the first vendor with either basis; false for an empty list.
        for (final Vendor vendor : vendors) {
            if (this.hasAnyPurpose(vendor)) {
                return true;
            }
        }
        return false;
    }

    public String getStorageDurationText(final Vendor vendor) {
        final Map map = new HashMap<String, String>();
        map.put("{vendorName}", vendor.getName());
        final Long storageDuration = vendor.getStorageDuration();
        // Resolved up front because every branch that returns uses it.
        final String s = vendor.usesOtherMeansOfStorage() ? languagesHelper.getTranslatedText("other_means_of_storage") : null;
        String s2;
        // A null duration returns only the other-means text, or null. Above 0, for example 86400,
        // gives the vendor_storage_duration text plus ".". 0 or less gives the browsing-session
        // text. When the other-means text is present, it is then appended after a space.
        if (storageDuration == null) {
            return s;
        } else if (storageDuration > 0L) {
            map.put("{humanizedStorageDuration}", DateUtils.formatDuration(languagesHelper, storageDuration));
            final String translatedTextWithMacros = languagesHelper.getTranslatedTextWithMacros("vendor_storage_duration", map);
            s2 = translatedTextWithMacros + ".";
        } else {
            s2 = languagesHelper.getTranslatedTextWithMacros("browsing_session_storage_duration", map);
        }
        if (s != null) {
            return String.format("%s %s", s2, s);
        }
        return s2;
    }
}
