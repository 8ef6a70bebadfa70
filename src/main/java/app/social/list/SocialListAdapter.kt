/*
 * Feeds social items into a RecyclerView, inflating a data-bound row for each item and binding
 * each position to a SocialListItemVM. That view model's clicks and share actions come back
 * through this adapter to a SocialItemListener. updateItems swaps the list through DiffUtil, and
 * refreshItems detaches the lifecycle owner and listener, after which item actions are dropped.
 * Holders release their Glide image requests when recycled.
 */
package app.social.list

import app.binding.adapter.BaseRecyclerView
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.ActivityViewModels
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM
import app.databinding.SocialItemRowBinding
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import metadata.MetadataAction
import metadata.ShareMetadata
import app.ui.util.isDestroyed2

class SocialListAdapter(
    context: Context?,
    private var strings: Languages.Language.Strings,
    private var lifecycleOwner: LifecycleOwner?,
    private var socialItems: List<SocialItem>,
    listener: SocialItemListener?
) : BaseRecyclerView.BaseRecyclerAdapter<SocialListAdapter.BaseViewHolder>(), SocialListItemVM.SocialListItemListener {
    /**
     * Readable from outside but only changed inside, where refreshItems clears it.
     */
    var listener: SocialItemListener? = listener
        private set

    override fun onItemAction(type: SocialItemAction, socialItem: SocialItem) {
        // Builds share metadata from the item's image, sender name and text, leaving the two
        // middle fields null and turning missing strings into empty text, and offers one share
        // action.
        listener?.showShareMenu(
            ShareMetadata(
                socialItem.imageUrl,
                null,
                null,
                socialItem.fromName.orEmpty(),
                socialItem.text.orEmpty()
            ), listOf(
                MetadataAction(
                    drawable = DrawableResources.icon_share,
                    label = strings.options_menu_share.orEmpty(),
                    id = SocialItemAction.SHARE
                ) {
                    // listener is read when the action runs, not when the menu is built, so a
                    // share chosen after refreshItems does nothing.
                    listener?.onItemShared(socialItem)
                }
            )
        )
    }

    override fun refreshItems() {
        // Rows inflated after this get no lifecycle owner on their binding.
        lifecycleOwner = null
        listener = null
    }

    override fun onItemClick(socialItem: SocialItem) {
        listener?.onItemClicked(socialItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding: SocialItemRowBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            LayoutIds.social_item_row,
            parent,
            false
        )
        // The owner in force at inflation time stays on this row's binding for as long as the
        // holder lives.
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        val item = socialItems[position]
        val viewModel: SocialListItemVM = ActivityViewModels.obtainViewModel(
            this,
            SocialListItemVM::class
        )
        // Routes the row's onItemClick and onItemAction calls back to this adapter, which passes
        // them on to listener.
        viewModel.setListener(this)
        viewModel.bind(item)

        holder.bindViewModel(viewModel)
    }

    // Replaces the items and dispatches only the changes between the old and new list.
    fun updateItems(newList: List<SocialItem>) {
        // Diffs before replacing socialItems because the callback needs the old list; the new list
        // goes first to match the callback's parameter order.
        val diffResult = DiffUtil.calculateDiff(SocialItemDiffCallback(newList, socialItems))
        socialItems = newList
        // Dispatching after the swap means getItemCount and onBindViewHolder already see the new
        // list when the notifications arrive.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = socialItems.size

    interface SocialItemListener {
        fun onItemShared(socialItem: SocialItem)

        fun onItemClicked(socialItem: SocialItem)

        fun showShareMenu(shareTrack: ShareMetadata, actions: List<MetadataAction>)
    }

    abstract class BaseViewHolder(itemView: View) : BaseRecyclerView.BaseViewHolder<SocialListItemVM>(itemView)

    class BindingViewHolder(private val binding: SocialItemRowBinding) :
        BaseViewHolder(binding.root) {
        override fun bindViewModel(vm: SocialListItemVM) {
            super.bindViewModel(vm)
            binding.setVm(vm)
        }

        override fun onRecycled() {
            super.onRecycled()
            val context = binding.root.context
            // Glide.with rejects a destroyed activity, so clearing is skipped when the row's
            // context is gone.
            if (context.isDestroyed2()) {
                return
            }
            // Cancels any pending or loaded image for the icon so the recycled row does not keep
            // the previous item's picture.
            Glide.with(context).clear(binding.icon)
        }
    }
}
