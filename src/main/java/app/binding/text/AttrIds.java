/*
 * Gives the app's custom views the styleable arrays and indexes they read their XML attributes
 * with: each int[] is the attribute set passed when obtaining styled attributes, and each int
 * after it is an index into the TypedArray that set returns.
 */
package app.binding.text;

/**
 * Styleable attribute ids of the app's custom views, under the names their callers use.
 */
public final class AttrIds {
    public static final int[] radioButton = R.styleable.AIMRadioButton;
    /**
     * Valid only in the TypedArray obtained with radioButton.
     */
    public static final int radioButtonFont = R.styleable.AIMRadioButton_radioButtonFont;
    public static final int[] playButton = R.styleable.AIMPlayButton;
    public static final int playButtonPlayDrawable = R.styleable.AIMPlayButton_playDrawable;
    public static final int playButtonStopDrawable = R.styleable.AIMPlayButton_stopDrawable;
    public static final int playButtonPauseDrawable = R.styleable.AIMPlayButton_pauseDrawable;
    public static final int[] tabLayout = R.styleable.AIMTabLayout;
    public static final int tabLayoutFitTabs = R.styleable.AIMTabLayout_fitTabs;
    public static final int[] AimTextViewAttrs = R.styleable.AimTextView;
    /**
     * AimTextView and AimButton each have their own tagName index, read from their own array.
     */
    public static final int AimTextViewTag = R.styleable.AimTextView_tagName;
    public static final int[] AimButtonAttrs = R.styleable.AimButton;
    public static final int AimButtonTag = R.styleable.AimButton_tagName;
    // p
    public static final int[] playAndProgressButton = R.styleable.AIMPlayAndProgressButton;
    /**
     * These four index the AIMPlayAndProgressButton array; its drawables share attribute names
     * with AIMPlayButton but have indexes of their own.
     */
    public static final int playAndProgressButtonPlayDrawable = R.styleable.AIMPlayAndProgressButton_playDrawable;
    public static final int playAndProgressButtonStopDrawable = R.styleable.AIMPlayAndProgressButton_stopDrawable;
    public static final int playAndProgressButtonPauseDrawable = R.styleable.AIMPlayAndProgressButton_pauseDrawable;
    public static final int playAndProgressButtonProgressOnBuffering = R.styleable.AIMPlayAndProgressButton_progressOnBuffering;
}
