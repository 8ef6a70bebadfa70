package app.bootstrap;

/**
 * View ids that the screens look up, under the names their callers use.
 */
public final class ViewIds {
    public static final int PRIVACY_POLICY_FRAG_HOLDER = R.id.fragment_container;
    public static final int SCHEDULE_FRAG_HOLDER = R.id.fragment_container;
    public static final int VIEW_PLACEHOLDER_ID1 = R.id.fragment_container;
    public static final int appBar = R.id.app_bar;
    public static final int app_bar = R.id.app_bar;
    public static final int app_bar_layout = R.id.app_bar;
    public static final int contentContainer = R.id.content_container;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int fragment_container = R.id.fragment_container;
    public static final int img_vw_empty_list = R.id.img_vw_empty_list;
    public static final int message = R.id.message;
    public static final int noDataContainer = R.id.no_data_container;
    public static final int noDataImage = R.id.no_data_image;
    public static final int noDataText = R.id.no_data_text;
    public static final int odItemButton = R.id.od_item_button;
    public static final int odItemButtonFrame = R.id.od_item_button_frame;
    public static final int odItemIcon = R.id.od_item_icon;
    public static final int odItemLayout = R.id.od_item_layout;
    public static final int odItemPanel = R.id.od_item_panel;
    public static final int playerView = R.id.player_view;
    public static final int progressBar = R.id.progress_bar;
    public static final int progress_bar = R.id.progress_bar;
    public static final int recyclerView = R.id.recycler_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int rltiv_lyt_empty_list = R.id.rltiv_lyt_empty_list;
    public static final int rootContainer = R.id.root_container;
    public static final int textContainer = R.id.text_container;
    public static final int text_container = R.id.text_container;
    public static final int txt_vw_empty_list = R.id.txt_vw_empty_list;
    public static final int videoContainer = R.id.video_container;
    // b3
    public static final int artwork = R.id.artwork;
    public static final int background = R.id.background;
    public static final int badge = R.id.badge;
    public static final int iconView = R.id.icon_view;
    public static final int image = R.id.image;
    public static final int imageView = R.id.image_view;
    public static final int widescreen = R.id.widescreen;
}
