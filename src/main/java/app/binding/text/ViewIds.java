package app.binding.text;

/**
 * View ids inside the framework's compound views, under the names their callers use.
 */
public final class ViewIds {
    public static final int playButton = R.id.play_and_progress_play_button;
    public static final int progressBar = R.id.play_and_progress_progress_bar;
}
