/*
 * Turns a device-storage disclosure into display text for the vendor disclosure screen.
 * getDisclosureDetails collects labelled lines for identifier, storage type, domain, expiration
 * and linked purposes, then hands them to DataProcessingText.joinListWithPrefix.
 * getDeviceStorageHeader builds the heading for currentDisclosure.
 */
package app.consent.vendors

import model.DeviceStorageDisclosure as VendorDisclosure
import app.util.DataProcessingText
import io.didomi.sdk.LanguagesHelper
import io.didomi.sdk.VendorRepository
import io.didomi.sdk.config.ConfigLoader
import java.util.Locale

class VendorDisclosureFormatter(
    configurationRepository: ConfigLoader,
    vendorRepository: VendorRepository,
    languagesHelper: LanguagesHelper
) : VendorDisclosuresViewModel(configurationRepository, vendorRepository, languagesHelper) {

    /**
     * Kept as properties because plain constructor parameters are not reachable from member
     * functions.
     */
    private val vendorRepository = vendorRepository
    private val languagesHelper = languagesHelper

    override fun getVendorNames(disclosure: VendorDisclosure): String? {
        // Ids with no match in getPurposeById are dropped, and the translated names are sorted and
        // joined with ", ". A null processingIds gives null, and ids that all miss give an empty
        // string.
        return disclosure.processingIds?.mapNotNull { vendorRepository.getPurposeById(it) }?.map {
            languagesHelper.getTranslation(it.name)
        }?.sorted()?.joinToString(", ")
    }

    fun getDeviceStorageHeader(): String {
        return languagesHelper.getTranslation("device_storage").uppercase(Locale.getDefault()) + ": " + currentDisclosure?.identifier
    }

    override fun getDisclosureDetails(disclosure: VendorDisclosure): String {
        return DataProcessingText.joinListWithPrefix(mutableListOf<String>().apply {
            disclosure.identifier.takeIf { !it.isNullOrEmpty() }?.let {
                add(languagesHelper.getTranslation("name") + ": " + it)
            }
            getStorageTypeText(disclosure).takeIf { !it.isNullOrEmpty() }?.let {
                add(languagesHelper.getTranslation("type") + ": " + it)
            }
            disclosure.domain.takeIf { !it.isNullOrEmpty() }?.let {
                add(languagesHelper.getTranslation("domain") + ": " + it)
            }
            // Unlike the other lines, expiration is skipped only when null, so an empty duration
            // text still adds a line.
            getStorageDurationText(disclosure)?.let {
                add(languagesHelper.getTranslation("expiration") + ": " + it)
            }
            getVendorNames(disclosure).takeIf { !it.isNullOrEmpty() }?.let {
                add(languagesHelper.getTranslation("used_for_purposes") + ": " + it)
            }
        }, null)
    }
}
