package app.dranovik

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.od.ODItem

class VeltaRioDiffCallback(
    private val newItems: List<ODItem>,
    private val oldItems: List<ODItem>,
    private val limit: Int
) : DiffUtil.Callback() {
    /**
     * Sizes are capped at limit so the diff covers only rows the adapter displays.
     */
    override fun getOldListSize(): Int = if (oldItems.size < limit) oldItems.size else limit

    override fun getNewListSize(): Int = if (newItems.size < limit) newItems.size else limit

    /**
     * Contents are equal only when the items themselves are equal, so field changes on the same
     * item emit a change notification.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].guid == newItems[newItemPosition].guid


}
