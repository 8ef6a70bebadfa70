/*
 * Callback for a single social item action that has been chosen.
 */
package app.binding

import com.renvolia.templateapp.view.view.SocialItemAction

interface OptionClickListener {
    fun onOptionSelected(option: SocialItemAction)
}
