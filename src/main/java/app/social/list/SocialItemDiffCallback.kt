/*
 * Compares old and new social item lists by id for DiffUtil; the constructor takes the new list
 * first, then the old.
 */
package app.social.list

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.social.SocialItem

class SocialItemDiffCallback(
    private val newItems: List<SocialItem>,
    private val oldItems: List<SocialItem>
) : DiffUtil.Callback() {

    /**
     * Contents reuse the id check, so a same-id item is never reported as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return oldItem.id == newItem.id
    }

    override fun getNewListSize(): Int = newItems.size

    override fun getOldListSize(): Int = oldItems.size
}
