/*
 * Inflates one data-bound row per episode and gives each row a click listener that hands its
 * episode to the listener. When a feature is given, each row also gets a view model bound to its
 * episode, the whole list and the feature. The lifecycle owner and the listener are read when a
 * row is inflated or clicked, so once refreshItems has cleared them, later clicks do nothing and
 * newly inflated rows get no owner. On recycling, a row's Glide image load is cleared.
 */
package catchup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import app.databinding.ScheduleCatchupListItemBinding
import app.ui.util.isContextDestroyed
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleCatchupListItemVM

/**
 * Rows of a day's catchup episodes; a tap on a row hands its episode to the listener. Without a
 * schedule feature the rows are shown but not bound.
 */
class CatchupItemAdapter(
    mContext: Context,
    private var lifecycleOwner: LifecycleOwner?,
    private val episodes: List<Episode>,
    private var listener: Listener?,
    private val feature: Startup.Station.Feature?
) : BaseRecyclerView.BaseRecyclerAdapter<CatchupItemAdapter.CatchupViewHolder>() {

    /**
     * Drops the references to the host; the listener is read through a null-safe call, so clicks
     * after this are ignored.
     */
    override fun refreshItems() {
        lifecycleOwner = null
        listener = null
    }

    override fun getItemCount() = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatchupViewHolder =
        DataBindingUtil.inflate<ScheduleCatchupListItemBinding>(
            LayoutInflater.from(parent.context),
            LayoutIds.schedule_catchup_item_row,
            parent,
            false
        ).apply { lifecycleOwner = this@CatchupItemAdapter.lifecycleOwner }
            .let { CatchupViewHolder(it) }

    override fun onBindViewHolder(holder: CatchupViewHolder, position: Int) {
        val episode = episodes[position]
        // Set before the feature check, so even rows left unbound stay clickable.
        holder.itemView.setOnClickListener { listener?.onEpisodeClicked(episode) }
        feature ?: return
        ActivityViewModels.obtainViewModel(this, ScheduleCatchupListItemVM::class).also {
            // The whole list goes in beside the episode.
            it.bind(episode, episodes, feature)
            holder.bindViewModel(it)
        }
    }

    class CatchupViewHolder(private val binding: ScheduleCatchupListItemBinding) :
        BaseRecyclerView.BaseViewHolder<ScheduleCatchupListItemVM>(binding.root) {

        override fun bindViewModel(vm: ScheduleCatchupListItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            val ctx = binding.root.context
            // Glide refuses to start on a destroyed activity, so clearing is skipped then.
            if (!isContextDestroyed(ctx)) {
                Glide.with(ctx).clear(binding.episodeImage)
            }
        }
    }

    /**
     * Implemented by whoever should react to a catchup row being clicked.
     */
    interface Listener {
        fun onEpisodeClicked(episode: Episode)
    }
}
