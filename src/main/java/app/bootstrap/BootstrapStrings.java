package app.bootstrap;

/**
 * String ids read while the app starts, under the names their callers use.
 */
public final class BootstrapStrings {
    public static final int baseUrl = R.string.deep_link_base_url;
}
