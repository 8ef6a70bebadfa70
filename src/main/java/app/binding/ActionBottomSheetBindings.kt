/*
 * Binds a list of metadata actions to an action bottom sheet recycler view, building an
 * ActionSheetAdapter that takes its style and accent colour from AppCore.
 */
package app.binding

import actionsheet.ActionSheetAdapter
import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.view.ActionBottomSheetRecyclerView
import metadata.MetadataAction
import framework.utils.extensions.toColor

fun ActionBottomSheetRecyclerView.setVeltaRio(
    list: MutableList<MetadataAction>?,
    owner: LifecycleOwner?,
    actionListener: ActionSheetAdapter.ActionListener?
) {
    // Without a lifecycle owner, no adapter is set or cleared, so the view keeps whatever adapter
    // it had.
    if (null == owner) return
    setVeltaRioAdapter(if (null != list) {
        ActionSheetAdapter(
            style = AppCore.style,
            owner = owner,
            accentColor = AppCore.primaryColor?.toColor(),
            actions = list,
            listener = actionListener
        )
    } else null)
}
