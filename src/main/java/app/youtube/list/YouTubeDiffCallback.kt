/*
 * Tells DiffUtil which YouTube items match across an old and a new list by comparing only video
 * ids, so changed fields under an unchanged id produce no update. The constructor takes the new
 * list before the old one.
 */
package app.youtube.list

import androidx.recyclerview.widget.DiffUtil

import com.renvolia.templateapp.core.youtube.YouTubeItem

class YouTubeDiffCallback(
    private val newItems: List<YouTubeItem>,
    private val oldItems: List<YouTubeItem>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].item.videoId == newItems[newItemPosition].item.videoId

    // Items with the same id are treated as having the same contents
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areItemsTheSame(oldItemPosition, newItemPosition)

    override fun getNewListSize(): Int = newItems.size

    override fun getOldListSize(): Int = oldItems.size

}
