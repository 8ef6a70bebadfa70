package resources;

/**
 * Layout ids of the privacy centre, under the names their callers use.
 */
public final class Layout {
    public static final int privacyCenterActivity = R.layout.privacy_center_activity;
    public static final int privacyCenterFragment = R.layout.privacy_center_fragment;
}
