package app.ui.actionsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets: a fragment shown in a bottom sheet dialog.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()
