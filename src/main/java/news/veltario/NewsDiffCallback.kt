package news.veltario

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.news.NewsItem

/**
 * Only the first limit positions of each list are diffed, matching what the adapter displays.
 */
class NewsDiffCallback(
    private val newItems: List<NewsItem>,
    private val oldItems: List<NewsItem>,
    private val limit: Int
) :
    DiffUtil.Callback() {
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // Contents are equal only when the items themselves are equal, so a changed item that
        // keeps its id gets a change update.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldItems[oldItemPosition].guid ==
                newItems[newItemPosition].guid
    }

    /**
     * Capped at limit: 8 items with limit 5 reports 5.
     */
    override fun getNewListSize(): Int {
        return if (newItems.size < limit)
            newItems.size else
            limit
    }

    override fun getOldListSize(): Int {
        return if (oldItems.size < limit)
            oldItems.size else
            limit
    }
}
