package app.context2

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the app's plain fragments: the content view is inflated from [layoutBaseId].
 */
open class BaseFragment(@LayoutRes layoutBaseId: Int = 0) : Fragment(layoutBaseId)
