/*
 * Lists schedule episodes for one station feature. Each bind obtains a ScheduleEpisodeListItemVM
 * through ActivityViewModels, makes this adapter its view and binds the episode and feature to it.
 * An item click reaches onEpisodeClick, which hands non-null episodes to the EpisodeClickListener.
 * refreshItems drops the lifecycle owner and the listener.
 */
package app.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.ui.util.isContextDestroyed
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM
import app.databinding.ScheduleEpisodeListItemBinding

class ScheduleEpisodeAdapter(
    includeContext: Context?,
    strings: Languages.Language.Strings,
    private var lifecycleOwner: LifecycleOwner?,
    private var epsiodes: List<Episode>,
    private var listener: EpisodeClickListener?,
    private val feature: Startup.Station.Feature
) :
    BaseRecyclerView.BaseRecyclerAdapter<ScheduleEpisodeAdapter.EpisodeViewHolder>(),
    ScheduleEpisodeListItemVM.Listener {

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        // Positions map straight onto the list with no wrapping, so the item count must match the
        // list size.
        val episode = epsiodes[position]
        val vm =
            ActivityViewModels.obtainViewModel(this, ScheduleEpisodeListItemVM::class)
                .apply {
                    // The view is set before bind, so the view model can report clicks from the
                    // moment it holds the episode.
                    setView(this@ScheduleEpisodeAdapter)
                    bind(episode, feature)
                }
        holder.bindViewModel(vm)
    }

    /**
     * Each new binding takes the current lifecycle owner, which is null after refreshItems.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        DataBindingUtil.inflate<ScheduleEpisodeListItemBinding>(
            LayoutInflater.from(parent.context),
            LayoutIds.scheduleEpisodeItem,
            parent,
            false
        ).apply { lifecycleOwner = this@ScheduleEpisodeAdapter.lifecycleOwner }
            .let { EpisodeBindingHolder(it) }

    override fun refreshItems() {
        // After this, clicks are dropped in onEpisodeClick, and holders created later have no
        // lifecycle owner.
        lifecycleOwner = null
        listener = null
    }

    override fun getItemCount(): Int {
        return epsiodes.size
    }

    override fun onEpisodeClick(episode: Episode?) {
        // A null episode or a cleared listener means the click is ignored.
        episode?.let { listener?.onEpisodeClicked(it) }
    }

    abstract class EpisodeViewHolder(view: View) :
        BaseRecyclerView.BaseViewHolder<ScheduleEpisodeListItemVM>(view)

    class EpisodeBindingHolder(private val binding: ScheduleEpisodeListItemBinding) :
        EpisodeViewHolder(binding.root) {

        override fun bindViewModel(vm: ScheduleEpisodeListItemVM) {
            super.bindViewModel(vm)
            binding.viewModel = vm
        }

        override fun onRecycled() {
            // The base recycle step runs first. Then the thumbnail's Glide request is cleared,
            // unless the context is already destroyed.
            super.onRecycled()
            val ctx = binding.root.context
            if (!isContextDestroyed(ctx)) {
                Glide.with(ctx).clear(binding.thumbnail)
            }
        }

    }

    interface EpisodeClickListener {
        fun onEpisodeClicked(episode: Episode)
    }

}
