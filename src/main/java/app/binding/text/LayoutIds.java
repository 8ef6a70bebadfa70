package app.binding.text;

/**
 * Layouts of the framework's compound views, under the names their callers use.
 */
public final class LayoutIds {
    public static final int playAndProgressButton = R.layout.play_and_progress_button;
    public static final int equalizerBar = R.layout.equalizer_bar;
}
