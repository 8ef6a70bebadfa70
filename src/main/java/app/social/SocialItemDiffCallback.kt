/*
 * Compares two social item lists by id, counting only the first maxCount entries of each.
 */
package app.social

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.social.SocialItem

class SocialItemDiffCallback(private val newItems:List<SocialItem>, private val oldItems:List<SocialItem>, private val maxCount:Int): DiffUtil.Callback()
{
    /**
     * Contents count as equal whenever ids match, so an item whose id stays the same is never
     * reported as changed.
     */
    override fun areContentsTheSame(oldItemPosition:Int, newItemPosition:Int):Boolean = areItemsTheSame(oldItemPosition, newItemPosition)

    override fun areItemsTheSame(oldItemPosition:Int, newItemPosition:Int):Boolean = oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun getNewListSize():Int
        = if (newItems.size < maxCount) newItems.size else maxCount

    override fun getOldListSize():Int
        = if (oldItems.size < maxCount) oldItems.size else maxCount
}
