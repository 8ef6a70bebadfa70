package app.ui.actionsheet

import androidx.lifecycle.ViewModelProvider
import app.hilt.AppViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: a fragment shown in a bottom sheet dialog, whose view models
 * [AppViewModelFactory] creates and fills, as for the content fragments.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppViewModelFactory
}
