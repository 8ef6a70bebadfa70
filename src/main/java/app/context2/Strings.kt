package app.context2

import app.R

/**
 * String resources of the app's own dialogs.
 */
object Strings {
    val exitTitle = R.string.exit_title
    val exitButton = R.string.exit_button
    val settingsBtnText = R.string.settings_button
    val exitBtnText = R.string.exit_button
    val title = R.string.permission_title
    val message = R.string.permission_message
}
