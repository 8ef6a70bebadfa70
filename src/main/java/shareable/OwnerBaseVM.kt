package shareable

import app.base.SingleListenerViewModel
import metadata.ShareMetadata

/**
 * A view model with one owner whose item can be shared: it describes the item for the share
 * sheet.
 */
abstract class OwnerBaseVM<Z> : SingleListenerViewModel<Z>() {

    /**
     * With nothing to describe yet, the image fields are null and the texts empty.
     */
    open fun getShareMetadata(): ShareMetadata = ShareMetadata(null, null, null, "", "")
}
