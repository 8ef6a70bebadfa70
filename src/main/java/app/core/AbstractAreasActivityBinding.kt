package app.core

import app.R

/**
 * The messages shown when the config feed restricts the app.
 */
object AbstractAreasActivityBinding {
    val appDisabledMessage = R.string.app_disabled_message
    val restrictedMessage = R.string.restricted_message
    val appVersionMessage = R.string.app_version_message
}
