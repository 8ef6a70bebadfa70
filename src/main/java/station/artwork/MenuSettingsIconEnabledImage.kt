/*
 * Supplies a fixed resource name for the enabled settings menu icon.
 */
package station.artwork

import app.resource.RawResourceProvider

class MenuSettingsIconEnabledImage : RawResourceProvider() {
    override fun getResourceName() = "menu_settings_icon_enabled"
}
