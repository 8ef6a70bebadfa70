/*
 * Callback for a menu item being clicked.
 */
package app.menu

import app.feature.FeatureEntry

interface MenuItemClickListener {
    fun onMenuItemClick(menuItem: FeatureEntry)
}
