/*
 * Holds a style, an optional colour and a metadata action set by bind, and hands the action to its
 * owner when dispatchAction is called. If bind has not run yet, the action is null and nothing is
 * dispatched.
 */
package app.adapter.styledaction

import androidx.annotation.ColorInt
import metadata.MetadataAction
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.styles.Styles

class StyledActionItem: SingleListenerViewModel<StyledActionItem.StyledActionHolder>() {

    interface StyledActionHolder: SingleListenerViewModel.Owner<StyledActionItem> {
        fun bindAction(action: MetadataAction)
    }

    private var action: MetadataAction? = null
    var color: Int? = null
        private set
    var style: Styles.Style? = null
        private set

    override fun onStart() {
        super.onStart()
    }

    fun getAction() = action

    /**
     * Does nothing when either the action or the owner is null.
     */
    fun dispatchAction() {
        action?.apply {
            owner?.bindAction(this)
        }
    }

    /**
     * color may be null. Each call replaces the style, colour and action from any earlier
     * binding.
     */
    fun bind(style: Styles.Style, @ColorInt color: Int?, action: MetadataAction) {
        this.style = style
        this.color = color
        this.action = action
    }
}
