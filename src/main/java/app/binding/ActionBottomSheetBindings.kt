package app.binding

import actionsheet.ActionSheetAdapter
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.view.ActionBottomSheetRecyclerView
import metadata.MetadataAction
import utils.toColor

fun ActionBottomSheetRecyclerView.setVeltaRio(
    list: MutableList<MetadataAction>?,
    owner: LifecycleOwner?,
    actionListener: ActionSheetAdapter.ActionListener?
) {
    // With no owner, the current adapter is left as it is.
    if (null == owner) return
    // A null list clears the adapter rather than showing an empty one.
    veltaRioAdapter = if (null != list) {
        ActionSheetAdapter(
            style = AppCore.getStyle(),
            lifecycleOwner = owner,
            primaryColor = AppCore.getPrimaryColor()?.toColor(),
            actions = list,
            itemClickListener = actionListener
        )
    } else null
}
