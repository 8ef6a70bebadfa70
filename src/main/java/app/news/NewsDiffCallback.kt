package app.news

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.news.NewsItem

/**
 * DiffUtil Callback implementation
 * Used for smart update process on [RecyclerView]
 */
class NewsDiffCallback(
    private val newItems: List<NewsItem>,
    private val oldItems: List<NewsItem>
) : DiffUtil.Callback() {

    /**
     * The constructor takes the new list first and the old list second.
     */
    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Identity is the subtitle alone, so two items with the same subtitle are treated as the same
     * item.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldItems[oldPosition].item.subtitle == newItems[newPosition].item.subtitle

    /**
     * Contents count as equal only when the whole items are equal, so a change to any field
     * triggers a rebind.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldItems[oldPosition] == newItems[newPosition]
}
