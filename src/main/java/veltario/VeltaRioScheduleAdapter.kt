/*
 * RecyclerView adapter for a schedule belt that shows at most five episodes. Each row uses one of
 * three themed layouts chosen by layoutType and is bound to its own VeltaRioScheduleEpisodeVM. Row
 * clicks come back from the view model to onEpisodeClick and go on to the OnEpisodeClickListener.
 * submitList diffs the new episodes against the current ones with the same five-item cap, and
 * refreshItems detaches the lifecycle owner and the click listener.
 */
package veltario

import app.binding.adapter.BaseRecyclerView.BaseRecyclerAdapter as BaseFeatureAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.ui.util.isContextDestroyed
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM
import app.databinding.HomeVeltaRioScheduleItemViewThemeOneBinding as HomeContentBeltScheduleItemViewThemeOneBinding
import app.databinding.VeltaRioScheduleEpisodeBinding as HomeContentBeltScheduleItemViewThemeThreeBinding
import app.databinding.HomeVeltaRioScheduleItemViewThemeTwoBinding as HomeContentBeltScheduleItemViewThemeTwoBinding

class VeltaRioScheduleAdapter(context: Context, private var lifecycleOwner: LifecycleOwner?, private val layoutType: Startup.LayoutType, private var episodes: List<Episode>, private val feature: Startup.Station.Feature, private var listener: OnEpisodeClickListener?) : BaseFeatureAdapter<VeltaRioScheduleAdapter.VeltaRioViewHolder>(), VeltaRioScheduleEpisodeVM.EpisodeClickListener {

    /**
     * Only drops the lifecycle owner and the listener: episodes stay and nothing is notified. Rows
     * created after this get no lifecycle owner, and clicks are ignored.
     */
    override fun refreshItems() {
        lifecycleOwner = null
        listener = null
    }

    /**
     * The five-item cap must match the limit passed to EpisodeDiffCallback. For example, 7
     * episodes show 5 rows and 3 episodes show 3.
     */
    override fun getItemCount() =
            if (episodes.size < 5) episodes.size else 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VeltaRioViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Every row uses the same layout, so viewType is ignored. Any layoutType other than
        // THEME_TWO or THEME_THREE falls back to the theme one layout.
        return when (layoutType) {
            Startup.LayoutType.THEME_TWO -> {
                DataBindingUtil.inflate<HomeContentBeltScheduleItemViewThemeTwoBinding>(inflater, LayoutIds.home_content_belt_schedule_item_view_theme_two, parent, false).let {
                    // Data binding needs a lifecycle owner to observe LiveData bound in the
                    // layout; after refreshItems this is null.
                    it.lifecycleOwner = lifecycleOwner
                    ThemeTwoViewHolder(it)
                }
            }

            Startup.LayoutType.THEME_THREE -> {
                DataBindingUtil.inflate<HomeContentBeltScheduleItemViewThemeThreeBinding>(inflater, LayoutIds.home_content_belt_schedule_item_view_theme_three, parent, false).let {
                    it.lifecycleOwner = lifecycleOwner
                    ThemeThreeViewHolder(it)
                }
            }

            else -> {
                DataBindingUtil.inflate<HomeContentBeltScheduleItemViewThemeOneBinding>(inflater, LayoutIds.home_content_belt_schedule_item_view_theme_one, parent, false).let {
                    it.lifecycleOwner = lifecycleOwner
                    ThemeOneViewHolder(it)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VeltaRioViewHolder, position: Int) {
        // The adapter is set as the click listener before bind. The view model is then handed to
        // the holder, which sets it on its binding.
        ActivityViewModels.obtainViewModel(this, VeltaRioScheduleEpisodeVM::class).also {
            it.setListener(this)
            it.bind(layoutType, episodes[position], feature)
            holder.bindViewModel(it)
        }
    }

    fun submitList(newEpisodes: List<Episode>) {
        // The diff is computed while episodes still holds the old list, and the field is swapped
        // before dispatch so the rebinds it triggers read the new list. For example, 7 old and 3
        // new episodes compare 5 old rows with 3 new ones, matching getItemCount going from 5 to
        // 3.
        val diffResult = DiffUtil.calculateDiff(EpisodeDiffCallback(newEpisodes, episodes, 5))
        episodes = newEpisodes
        diffResult.dispatchUpdatesTo(this)
    }

    abstract class VeltaRioViewHolder(view: View) : BaseRecyclerView.BaseViewHolder<VeltaRioScheduleEpisodeVM>(view)

    class ThemeOneViewHolder(private val binding: HomeContentBeltScheduleItemViewThemeOneBinding) : VeltaRioViewHolder(binding.root) {

        /**
         * Clears Glide's request on the image so a recycled row drops its image load. This is
         * skipped for a destroyed context, because Glide.with throws for a destroyed activity.
         */
        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.let {
                if (!isContextDestroyed(it)) {
                    Glide.with(it).clear(binding.imageView)
                }
            }
        }

        override fun bindViewModel(vm: VeltaRioScheduleEpisodeVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    class ThemeTwoViewHolder(private val binding: HomeContentBeltScheduleItemViewThemeTwoBinding) : VeltaRioViewHolder(binding.root) {

        /**
         * Same Glide cleanup as in ThemeOneViewHolder.
         */
        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.let {
                if (!isContextDestroyed(it)) {
                    Glide.with(it).clear(binding.imageView)
                }
            }
        }

        override fun bindViewModel(vm: VeltaRioScheduleEpisodeVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    class ThemeThreeViewHolder(private val binding: HomeContentBeltScheduleItemViewThemeThreeBinding) : VeltaRioViewHolder(binding.root) {

        override fun onRecycled() {
            super.onRecycled()
            binding.root.context.let {
                if (!isContextDestroyed(it))
                    Glide.with(it).clear(binding.imageView)
            }
        }

        override fun bindViewModel(vm: VeltaRioScheduleEpisodeVM) {
            super.bindViewModel(vm)
            binding.setViewModel(vm)
        }
    }

    /**
     * Ignored once refreshItems has cleared the listener.
     */
    override fun onEpisodeClick(item: Episode) {
        listener?.onEpisodeSelected(item)
    }

    interface OnEpisodeClickListener {
        fun onEpisodeSelected(episode: Episode)
    }
}
