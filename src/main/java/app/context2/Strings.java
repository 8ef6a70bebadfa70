package app.context2;

/**
 * String ids of the app's dialogs, under the names their callers use.
 */
public final class Strings {
    public static final int exitTitle = R.string.exit_title;
    public static final int exitButton = R.string.exit_button;
    public static final int title = R.string.dialog_title;
    public static final int message = R.string.location_settings_message;
    public static final int settingsBtnText = R.string.location_settings_button;
    public static final int exitBtnText = R.string.exit_button;
}
