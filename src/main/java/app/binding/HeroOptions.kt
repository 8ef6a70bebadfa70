package app.binding

import com.renvolia.templateapp.view.view.SocialItemAction

/**
 * The option buttons and the overflow buttons.
 */
class HeroOptions(
    val optionButtons: List<SocialItemAction>,
    val overFlowButtons: List<SocialItemAction>,
)
