/*
 * Shows a fixed list of MetadataAction entries as the rows of an action sheet in a RecyclerView.
 * Each bind wraps its action in a new StyledActionItem, styled from AppCore's current style and
 * primary colour, and registers the adapter as that item's holder. A row tap therefore comes back
 * through bindAction and goes on to the ActionListener. After clear(), taps are ignored and rows
 * created afterwards get no lifecycle owner.
 */
package actionsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.adapter.styledaction.StyledActionItem
import app.binding.adapter.BaseRecyclerView
import app.bootstrap.LayoutIds
import metadata.MetadataAction
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.databinding.ActionSheetRowItemBinding
import framework.utils.extensions.toColor

class ActionSheetAdapter(
    style: Styles.Style,
    private var owner: LifecycleOwner?,
    accentColor: Int?,
    private val actions: List<MetadataAction>,
    private var listener: ActionListener?
) : RecyclerView.Adapter<ActionSheetAdapter.RowViewHolder>(),
    StyledActionItem.StyledActionHolder {

    interface ActionListener {
        fun onActionClick(action: MetadataAction)
    }

    inner class RowViewHolder(private val binding: ActionSheetRowItemBinding) :
        BaseRecyclerView.BaseViewHolder<StyledActionItem>(binding.root) {

        override fun onRecycled() {
            binding.viewModel?.onStop()
            binding.viewModel?.onStart()
        }

        fun bind(vm: StyledActionItem) {
            super.bindViewModel(vm)
            // Makes the adapter the item's holder, so a tap on this row reaches bindAction.
            vm.setListener(this@ActionSheetAdapter)
            binding.viewModel = vm
        }

    }

    /**
     * Forwards the tapped row's action to the listener; once clear() has nulled the listener, the
     * tap does nothing.
     */
    override fun bindAction(action: MetadataAction) {
        listener?.onActionClick(action)
    }

    /**
     * Drops both references so the adapter no longer calls back into, or binds rows to, the screen
     * that created it.
     */
    fun clear() {
        listener = null
        owner = null
    }

    /**
     * The style and colour come from AppCore at bind time rather than from the constructor
     * arguments, so a row rebound after AppCore changes picks up the new values.
     */
    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val action = actions[position]
        holder.bind(StyledActionItem().also {
            it.bind(
                AppCore.style,
                AppCore.primaryColor?.toColor(),
                action
            )
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(
            (DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                LayoutIds.actionSheetRowItem,
                parent,
                false
            ) as ActionSheetRowItemBinding).apply {
                // Reads owner when the row is created, so rows created after clear() have a null
                // lifecycle owner.
                lifecycleOwner = owner
            })

    override fun getItemCount(): Int = actions.size
}
