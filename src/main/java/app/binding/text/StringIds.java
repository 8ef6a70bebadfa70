package app.binding.text;

/**
 * String resource ids, under the names their callers use.
 */
public final class StringIds {
    public static final int loading = R.string.loading;
}
