/*
 * Supplies a fixed resource name for the enabled alarm icon.
 */
package station.artwork

import app.resource.RawResourceProvider

class AlarmIconEnabledImage : RawResourceProvider() {
    override fun getResourceName() = "alarm_image_icon_enabled"
}
