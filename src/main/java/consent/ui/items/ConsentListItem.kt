/*
 * Models the rows of a consent list as a closed set of item variants, each carrying only the data
 * its row needs. Every item exposes an id, and a companion object holds distinct negative integer
 * constants, one per variant name.
 */
package consent.ui.items

import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import java.util.UUID
import models.Disclosure

sealed class ConsentListItem {
    companion object {
        /**
         * The constants descend by one from -1 to -17, so no two share a value.
         */
        val purposeType = -1
        val vendorType = -2
        val bulkType = -3
        val sectionType = -4
        val titleType = -5
        val textType = -6
        val titleArrowType = -7
        val titleDescriptionType = -8
        val checkboxType = -9
        val switchType = -10
        val dividerSmallType = -11
        val dividerMediumType = -12
        val textSmallType = -13
        val additionalArrowType = -14
        val disclosureArrowType = -15
        val bottomFillerType = -16
        val topFillerType = -17
    }

    /**
     * The default id is a fresh random UUID per instance, so variants that don't override it get a
     * new id each time they are built, even with equal data.
     */
    open val id: String = UUID.randomUUID().toString()

    data class PurposeItem(val purpose: Purpose) : ConsentListItem() {
        // Takes the purpose's own id, so the same purpose keeps one id across rebuilds.
        override val id: String = purpose.id
    }

    data class VendorItem(val vendor: Vendor) : ConsentListItem() {
        override val id: String = vendor.id
    }

    data class BulkItem(val bulkItem: ConsentBulkItem) : ConsentListItem()

    data class SectionItem(val sectionTitle: String) : ConsentListItem()

    data class TitleItem(val title: String) : ConsentListItem()

    data class TextItem(val text: String) : ConsentListItem()

    /**
     * Data-class equality compares the callback by reference, so equal titles with different
     * lambdas are unequal.
     */
    data class TitleArrowItem(val title: String, val callback: () -> Unit) : ConsentListItem()

    data class TitleDescriptionItem(val title: String, val description: String) : ConsentListItem()

    data class CheckboxItem(private val checkboxItem: ConsentCheckboxItem) : ConsentListItem()

    data class SwitchItem(private val checkboxItem: ConsentCheckboxItem) : ConsentListItem()

    /**
     * The id is a constructor parameter here, so it takes part in equals: two dividers are equal
     * only when given the same id.
     */
    data class DividerItemSmall(override val id: String = UUID.randomUUID().toString()) : ConsentListItem()

    data class DividerItemMedium(override val id: String = UUID.randomUUID().toString()) : ConsentListItem()

    data class TextItemSmall(val text: String) : ConsentListItem()

    data class AdditionalArrowItem(val title: String, val dataProcessing: Purpose) : ConsentListItem() {
        override val id: String = dataProcessing.id
    }

    data class DisclosureArrowItem(val disclosure: Disclosure) : ConsentListItem()

    data class BottomSpaceFillerItem(override val id: String = UUID.randomUUID().toString()) : ConsentListItem()

    data class TopSpaceFillerItem(override val id: String = UUID.randomUUID().toString()) : ConsentListItem()
}
