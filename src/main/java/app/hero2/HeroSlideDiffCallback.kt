package app.hero2

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.startup.Startup

/**
 * The constructor takes the new list first and the old second, so callers must pass them in that
 * order.
 */
class HeroSlideDiffCallback(
    private val newSlides: List<Startup.Station.Feature.HeroSlide>,
    private val oldSlides: List<Startup.Station.Feature.HeroSlide>
) : DiffUtil.Callback() {

    override fun getNewListSize(): Int {
        return newSlides.size
    }

    override fun getOldListSize(): Int = oldSlides.size
    /**
     * Contents count as equal only when the slides are equal, so a slide with the same id but
     * changed fields is redrawn.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldSlides[oldItemPosition] == newSlides[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldSlides[oldItemPosition].id == newSlides[newItemPosition].id)
    }

}
