package ondemand

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.od.ODItem

/**
 * On Demand Diff Util
 */
class OnDemandDiffCallback(
    private val newItems: List<ODItem>,
    private val oldItems: List<ODItem>
) : DiffUtil.Callback() {

    /**
     * Identity compares guid; contents are equal only when the items themselves are equal, so an
     * edited item that keeps its guid is rebound.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].guid == newItems[newItemPosition].guid

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun getNewListSize(): Int = newItems.size

    override fun getOldListSize(): Int = oldItems.size
}
