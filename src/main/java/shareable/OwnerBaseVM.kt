package shareable

import app.base.SingleListenerViewModel
import metadata.ShareMetadata

/**
 * A view model with one owner whose item can be shared: it describes the item for the share
 * sheet.
 */
abstract class OwnerBaseVM<Z> : SingleListenerViewModel<Z>() {

    abstract fun getShareMetadata(): ShareMetadata
}
