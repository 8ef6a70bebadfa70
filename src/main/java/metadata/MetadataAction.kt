package metadata

import androidx.annotation.DrawableRes

/**
 * One entry of an options sheet: its icon, its label, what kind of action it is, and what runs
 * when it is tapped.
 */
class MetadataAction(
    @DrawableRes val drawable: Int?,
    val label: String,
    val id: ActionType?,
    val onClick: (() -> Unit)? = null
) {

    /**
     * Marks the enums that name the kinds of action.
     */
    interface ActionType
}
