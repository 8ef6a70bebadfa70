/*
 * Turns the vendor currently held in the inherited selectedVendor into translated text, summaries,
 * QR bitmaps and toggle state for a vendor detail screen. Every vendor-dependent getter reads the
 * selection at call time, so it yields null or an empty string while nothing is selected.
 * getLegalTypeTitle and getLegalTypeDescription pair a heading with a text block for the same
 * LegalBasis. The toggle handlers turn booleans into 0 or 2 codes, push them to the parent's
 * setters and then notify listeners.
 */
package app.consent.vendors

import android.graphics.Bitmap
import app.events.EventsRepository
import app.util.DataProcessingText
import io.didomi.sdk.LanguagesHelper
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.config.ConfigLoader
import java.util.Collections
import java.util.Locale

class VendorDetailViewModel(
    configurationRepository: ConfigLoader?,
    vendorRepository: EventsRepository?,
    consentRepository: VendorRepository?,
    languagesHelper: LanguagesHelper?
) : VendorListViewModel(configurationRepository, vendorRepository, consentRepository, languagesHelper) {

    /**
     * These three values can only be changed through the set functions below.
     */
    var vendorToggleOn: Boolean = false
        private set
    var legIntStatus: Int = 0
        private set
    var purposesStatus: Int = 0
        private set

    fun setVendorToggleOn(value: Boolean) { vendorToggleOn = value }
    fun setLegIntStatus(value: Int) { legIntStatus = value }
    fun setPurposesStatus(value: Int) { purposesStatus = value }

    /**
     * Joins the names of the consent purposes into one string, or returns null when no vendor is
     * selected.
     */
    fun getConsentPurposesSummary(): String? =
        selectedVendor.value?.let { getConsentPurposes(it)?.let { p -> DataProcessingText.joinProcessingNames(languagesHelper, p) } }

    fun getLegIntPurposesSummary(): String? =
        selectedVendor.value?.let { getLegitimateInterestPurposes(it)?.let { p -> DataProcessingText.joinProcessingNames(languagesHelper, p) } }

    fun getFeaturesSummary(): String? =
        selectedVendor.value?.let { vendorRepository.getFeatures(it)?.let { f -> DataProcessingText.joinProcessingNames(languagesHelper, f) } }

    fun getVendorDetailsText(): String? =
        selectedVendor.value?.let { getVendorCookies(it) }

    /**
     * Sorts the given list in place by translated name, then writes an upper-case title and a
     * description for each purpose. For example, names translating to "Storage" and "Ads" give
     * "\nADS\n\n<ads description>\n\nSTORAGE\n\n<storage description>\n".
     */
    private fun buildPurposesText(purposes: List<Purpose>): String {
        val sb = StringBuilder()
        Collections.sort(purposes, compareBy<Purpose> { languagesHelper.getTranslation(it.name) })
        for (p in purposes) {
            sb.append("\n").append(languagesHelper.getTranslation(p.name).uppercase(Locale.getDefault())).append("\n\n")
            sb.append(languagesHelper.getTranslation(p.description)).append("\n")
        }
        return sb.toString()
    }

    private fun buildConsentPurposesText(): String =
        selectedVendor.value?.let { vendor ->
            getConsentPurposes(vendor).takeIf { it.isNotEmpty() }?.let { buildPurposesText(it) }
        } ?: ""

    private fun buildLegIntPurposesText(): String =
        selectedVendor.value?.let { vendor ->
            getLegitimateInterestPurposes(vendor).takeIf { it.isNotEmpty() }?.let { buildPurposesText(it) }
        } ?: ""

    /**
     * The special purposes and features are copied into new lists before sorting, so the
     * repository's own collections are not reordered.
     */
    private fun buildSpecialPurposesText(): String =
        selectedVendor.value?.let { vendor ->
            vendorRepository.getSpecialPurposes(vendor).takeIf { it.isNotEmpty() }?.let { buildPurposesText(ArrayList(it)) }
        } ?: ""

    private fun buildFeaturesText(): String =
        selectedVendor.value?.let { vendor ->
            vendorRepository.getFeatures(vendor).takeIf { it.isNotEmpty() }?.let { buildPurposesText(ArrayList(it)) }
        } ?: ""

    /**
     * Both when blocks are exhaustive over LegalBasis. ADDITIONAL uses the feature list and
     * REQUIRED uses the special purposes, so each title matches its description.
     */
    fun getLegalTypeTitle(legalType: LegalBasis): String = when (legalType) {
        LegalBasis.CONSENT         -> consentBasisLabel.uppercase(Locale.getDefault())
        LegalBasis.LEGINT         -> legitimateInterestLabel.uppercase(Locale.getDefault())
        LegalBasis.ADDITIONAL        -> additionalProcessingLabel.uppercase(Locale.getDefault())
        LegalBasis.REQUIRED -> requiredProcessingLabel.uppercase(Locale.getDefault())
    }

    fun getLegalTypeDescription(legalType: LegalBasis): String = when (legalType) {
        LegalBasis.CONSENT         -> buildConsentPurposesText()
        LegalBasis.LEGINT         -> buildLegIntPurposesText()
        LegalBasis.ADDITIONAL        -> buildFeaturesText()
        LegalBasis.REQUIRED -> buildSpecialPurposesText()
    }

    fun getIabQrCode(sizePx: Int): Bitmap = app.util.QrCodeGenerator.generate("https://iabtcf.com", sizePx)

    /**
     * Null when no vendor is selected or it has no privacy policy URL, so callers must handle a missing bitmap.
     */
    fun getVendorQrCode(sizePx: Int): Bitmap? =
        selectedVendor.value?.privacyPolicyUrl?.let { app.util.QrCodeGenerator.generate(it, sizePx) }

    // --- Section titles ---

    val bulkActionSectionTitle: String
        get() = languagesHelper.getTranslatedText("bulk_action_section_title").uppercase(Locale.getDefault())

    /**
     * The key comes from the loaded SDK preferences and is passed together with the default key.
     */
    val customBulkActionOnVendorsText: String
        get() {
            val content = configurationRepository.sdkConfig.preferences.content
            return languagesHelper.getTranslatedText(content.bulkActionOnVendorsKey, "bulk_action_on_vendors")
        }

    val settingsTitle: String
        get() = languagesHelper.getTranslatedText("settings").uppercase(Locale.getDefault())

    // --- Consent/purposes labels ---

    val consentLabel: String
        get() = languagesHelper.getTranslatedText("consent")

    val consentOnLabel: String
        get() = languagesHelper.getTranslatedText("consent_on")

    val consentOffLabel: String
        get() = languagesHelper.getTranslatedText("consent_off")

    val purposesOnLabel: String
        get() = languagesHelper.getTranslatedText("purposes_on")

    val purposesOffLabel: String
        get() = languagesHelper.getTranslatedText("purposes_off")

    // --- Legitimate interest ---

    val objectToLegitimateInterestText: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest")

    val objectToLegIntStatusOnText: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")

    val objectToLegIntStatusOffText: String
        get() = languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")

    // --- IAB / transparency ---

    val iabExternalLinkDescription: String
        get() = languagesHelper.getTranslatedTextWithMacros(
            "external_link_description",
            hashMapOf("{url}" to "https://iabtcf.com")
        )

    val vendorExternalLinkDescription: String
        get() {
            // Returns an empty string before any translation when there is no vendor or no policy
            // URL, so the macro never gets a null value.
            val url = selectedVendor.value?.privacyPolicyUrl ?: return ""
            return languagesHelper.getTranslatedTextWithMacros(
                "external_link_description",
                hashMapOf("{url}" to url)
            )
        }

    val vendorTransparencyButtonTitle: String
        get() = languagesHelper.getTranslatedText("vendor_iab_transparency_button_title")

    // --- Privacy policy ---

    val vendorPrivacyPolicyScreenTitle: String
        get() = languagesHelper.getTranslatedText("vendor_privacy_policy_screen_title").uppercase(Locale.getDefault())

    /**
     * Takes the vendor as an argument instead of reading the current selection.
     */
    fun getVendorPrivacyPolicyButtonTitle(vendor: Vendor): String =
        languagesHelper.getTranslatedTextWithMacros(
            "vendor_privacy_policy_button_title",
            hashMapOf("{vendorName}" to vendor.name)
        )

    // --- Misc ---

    val readMoreLabel: String
        get() = languagesHelper.getTranslatedText("read_more")

    val ourPartnersTitle: String
        get() = languagesHelper.getTranslatedText("our_partners_title").uppercase(Locale.getDefault())

    val customOurPartnersTitle: String
        get() {
            val content = configurationRepository.sdkConfig.preferences.content
            return languagesHelper.getTranslatedText(content.ourPartnersTitleKey, "our_partners_title")
        }

    // --- State helpers ---

    fun isVendorEnabled(vendor: Vendor?): Boolean {
        val consented = vendorStates.consentedVendors.contains(vendor) || !hasConsentPurposes(vendor)
        val legInt = !vendorStates.disabledVendors.contains(vendor) || !hasLegitimateInterest(vendor)
        return consented && legInt
    }

    fun setAllPurposesEnabled(enabled: Boolean) {
        // Enabled maps to 2 and disabled to 0. The same code is stored first and then passed to
        // onBulkAction.
        val bulkState = if (enabled) 2 else 0
        setVendorsBulkState(bulkState)
        onBulkAction(bulkState)
    }

    fun setConsentEnabled(enabled: Boolean) {
        // Listeners are notified only after the count is set, so they see the new value.
        setConsentCount(if (enabled) 2 else 0)
        notifyVendorChanged()
    }

    fun setObjectToLegIntEnabled(enabled: Boolean) {
        // This mapping is inverted: turning the objection on stores 0 and turning it off stores 2.
        setLegitimateCount(if (enabled) 0 else 2)
        notifyVendorChanged()
    }

    fun clearSelectedVendor() {
        // After this, every getter that depends on the selection returns null or an empty string.
        selectedVendor.value = null
    }

    companion object
}
