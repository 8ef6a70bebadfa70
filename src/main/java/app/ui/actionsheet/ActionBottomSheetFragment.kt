/*
 * A bottom sheet that shows a list of metadata actions through its view model. newInstance creates
 * the sheet, sets its style and stores the metadata, actions and listener in plain fields.
 * onViewCreated then registers the fragment with the view model as its navigator and hands it
 * those values. The view model closes the sheet through close, which dismisses it. bindViewModel
 * puts the view model on the inflated layout's binding and ties that binding to the fragment's
 * lifecycle.
 */
package app.ui.actionsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bootstrap.LayoutIds
import app.bootstrap.StyleIds
import metadata.MetadataAction
import metadata.ShareMetadata
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.core.FragmentViewBindingProperty
import com.renvolia.templateapp.databinding.FragmentActionBottomSheetBinding
import com.renvolia.templateapp.viewmodel.fragment.actionbottomsheet.ActionBottomSheetFragmentVM

class ActionBottomSheetFragment :
    BaseBottomSheetFragment(),
    ActionBottomSheetFragmentVM.Navigator {

    /**
     * First read in onViewCreated, so the view model is created there, after the view exists.
     */
    private val viewModel: ActionBottomSheetFragmentVM by FragmentAIMViewModelLazy(
        this,
        ActionBottomSheetFragmentVM::class,
        { this },
        null
    )

    val binding: FragmentActionBottomSheetBinding by FragmentViewBindingProperty()

    private var metadata: ShareMetadata? = null
    private var actions: List<MetadataAction>? = null
    private var listener: ActionSheetListener? = null

    // region open functions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init vm
        viewModel.setView(this)
        // These are plain fields set only by newInstance. A sheet that the fragment manager makes
        // again after a rotation or a restore has none, and its actions can't be saved, so it
        // closes.
        if (actions == null) return dismiss()
        // Only actions is checked, so metadata is passed as it stands and may be null.
        viewModel.bind(metadata, actions)
    }

    override fun close() {
        dismiss()
    }

    override fun bindViewModel(vm: ActionBottomSheetFragmentVM) {
        // init binding
        binding.viewModel = vm
        binding.bindLifecycleOwner(this)

    }

    // endregion

    // region override functions

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog attaches this view itself.
        return inflater.inflate(LayoutIds.actionBottomSheet, container, false)
    }

    // endregion

    // region companion object
    companion object Factory {

        fun newInstance(
            metadata: ShareMetadata,
            actions: List<MetadataAction>,
            listener: ActionSheetListener?
        ): ActionBottomSheetFragment {
            val fragment = ActionBottomSheetFragment()
            // setStyle has to run before the dialog is built, which is why the factory calls it.
            // The same id is passed for both style and theme.
            fragment.setStyle(
                StyleIds.actionBottomSheet,
                StyleIds.actionBottomSheet
            )
            fragment.metadata = metadata
            fragment.actions = actions
            fragment.listener = listener

            return fragment
        }
    }
    // endregion

}
