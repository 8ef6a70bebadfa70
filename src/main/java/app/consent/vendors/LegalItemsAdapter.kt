/*
 * Feeds a RecyclerView a fixed three-row page about one legal basis for the selected vendor: a
 * header, the vendor id with the legal-type title, and the legal-type description. The list is
 * built from the model at construction and again whenever buildItems runs. Each item's class picks
 * a view type, and that type picks the holder that is created and bound.
 */
package app.consent.vendors

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent3.FooterViewHolder
import app.consent3.LegalDescriptionViewHolder
import app.consent3.ReadMoreViewHolder
import consent.ui.items.ListItem

class LegalItemsAdapter(
    private val model: VendorDetailViewModel,
    private val legalType: LegalBasis
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ListItem>()

    init {
        buildItems()
        setHasStableIds(true)
    }

    fun buildItems() {
        items.clear()
        items.add(ListItem.HeaderItem())
        // If no vendor is selected, or its id is null, the id falls back to an empty string.
        items.add(ListItem.TitleDescriptionItem(model.selectedVendor?.value?.id.orEmpty(), model.getLegalTypeTitle(legalType)))
        items.add(ListItem.TextItem(model.getLegalTypeDescription(legalType)))
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        // Each stable id is the hash of the item's id, widened to Long.
        return items[position].getId().hashCode().toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        // TitleDescriptionItem maps to HEADER_TYPE and ReadMoreViewHolder, TextItem maps to
        // LegalDescriptionViewHolder, and HeaderItem maps to TITLE_TYPE and FooterViewHolder.
        return when (items[position]) {
            is ListItem.TitleDescriptionItem -> ListItem.HEADER_TYPE
            is ListItem.TextItem -> ListItem.TEXT_TYPE
            is ListItem.HeaderItem -> ListItem.TITLE_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class, such as FooterViewHolder, are left unbound.
        when (holder) {
            is LegalDescriptionViewHolder -> {
                val item = items[position] as ListItem.TextItem
                holder.bindText(item.text)
            }
            is ReadMoreViewHolder -> {
                val item = items[position] as ListItem.TitleDescriptionItem
                holder.bindTitleAndDescription(item.title, item.description)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ListItem.HEADER_TYPE -> ReadMoreViewHolder.create(parent)
            ListItem.TEXT_TYPE -> LegalDescriptionViewHolder.create(parent)
            ListItem.TITLE_TYPE -> FooterViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }
}
