/*
 * Tells DiffUtil how an old and a new list of station features differ. Two entries count as the
 * same item with unchanged contents whenever their ids are equal, so only new or missing ids
 * produce inserts, removals or moves.
 */
package app.home.belt

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.startup.Startup

/**
 * The new list comes first here, the reverse of DiffUtil's old/new naming.
 */
class FeatureDiffCallback(
    private val newFeatures: List<Startup.Station.Feature>,
    private val oldFeatures: List<Startup.Station.Feature>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areContentsTheSame(oldItemPosition, newItemPosition)
    }

    override fun getOldListSize(): Int {
        return oldFeatures.size
    }

    override fun getNewListSize(): Int {
        return newFeatures.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldFeatures[oldItemPosition].id == newFeatures[newItemPosition].id
    }
}
