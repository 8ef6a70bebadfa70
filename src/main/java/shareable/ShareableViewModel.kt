package shareable

import app.base.SingleListenerViewModel
import metadata.ShareMetadata

/**
 * A view model whose content can be shared: createState builds the share data from what it shows
 * now.
 */
abstract class ShareableViewModel<V> : SingleListenerViewModel<V>() {

    abstract fun createState(): ShareMetadata
}
