package app.binding.text;

/**
 * Styleable attribute ids of the app's custom views, under the names their callers use.
 */
public final class AttrIds {
    public static final int[] AimTextViewAttrs = R.styleable.AimTextView;
    public static final int AimTextViewTag = R.styleable.AimTextView_tagName;
    public static final int[] AimButtonAttrs = R.styleable.AimButton;
    public static final int AimButtonTag = R.styleable.AimButton_tagName;
}
