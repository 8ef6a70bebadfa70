/*
 * Holds what an action bottom sheet shows: a share header, a list of actions, and two flags
 * derived from how complete the header is. bind stores the inputs, computes the flags and then
 * notifies the owner; tapping an action runs its callback and closes the sheet.
 */
package com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet

import actionsheet.ActionSheetAdapter
import app.base.SingleListenerViewModel
import metadata.MetadataAction
import metadata.ShareMetadata
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles

/*
    The ActionBottomSheetFragmentVM drives the ActionBottomSheet
 */

class ActionBottomSheetFragmentVM :
    SingleListenerViewModel<ActionBottomSheetFragmentVM.Navigator>(), ActionSheetAdapter.ActionListener {

    /*
        Navigator
     */

    interface Navigator : Owner<ActionBottomSheetFragmentVM> {
        fun close()
    }

    // App resources
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    // The metadata to share
    var header: ShareMetadata? = null
        private set

    var actions: List<MetadataAction>? = null
        private set

    var hasBody = false
        private set

    var incomplete = false
        private set

    /**
     * A null header counts as incomplete, as does a missing or empty title or subtitle or a null
     * image.
     */
    private fun isIncomplete(metadata: ShareMetadata?): Boolean =
        metadata?.title.isNullOrEmpty()
                || metadata?.subtitle.isNullOrEmpty()
                || metadata?.image == null

    // Bind the ViewModel
    fun bind(header: ShareMetadata?, actions: List<MetadataAction>?) {
        this.header = header
        this.actions = actions
        // True for a complete header, or for an incomplete one that still has text or a
        // description; a null header gives false.
        hasBody = (isIncomplete(header) && (!header?.text.isNullOrEmpty() || !header?.description.isNullOrEmpty())) || !isIncomplete(header)
        incomplete = isIncomplete(header)
        owner?.onViewModelReady(this)
    }

    override fun onActionClick(action: MetadataAction) {
        action.onClick?.invoke()
        owner?.close()
    }
}
