package app.bootstrap;

/**
 * Style ids of the app's dialogs, under the names their callers use.
 */
public final class StyleIds {
    public static final int actionBottomSheet = R.style.ActionBottomSheet;
}
