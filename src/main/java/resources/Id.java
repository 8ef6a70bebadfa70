package resources;

/**
 * View ids of the privacy centre's main screen, under the names their callers use.
 */
public final class Id {
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int contentLayout = R.id.content_layout;
    public static final int scrollView = R.id.scroll_view;
    public static final int descriptionText = R.id.description_text;
    public static final int acceptButton = R.id.accept_button;
    public static final int rejectButton = R.id.reject_button;
    public static final int customizeButton = R.id.customize_button;
}
