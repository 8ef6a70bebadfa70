/*
 * Supplies a fixed resource name for the disabled alarm icon.
 */
package station.artwork

import app.resource.RawResourceProvider

class AlarmIconDisabledImage : RawResourceProvider() {
    override fun getResourceName() = "alarm_image_icon_disabled"
}
