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
    // b1
    public static final int adView = R.id.ad_view;
    public static final int artImage = R.id.art_image;
    public static final int badgeFrame = R.id.badge_frame;
    public static final int captionText = R.id.caption_text;
    public static final int checkBox = R.id.check_box;
    public static final int container = R.id.container;
    public static final int content = R.id.content;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int imageView = R.id.image_view;
    public static final int infoRow = R.id.info_row;
    public static final int logo = R.id.logo;
    public static final int nameView = R.id.name_view;
    public static final int odItemArtworkImageView = R.id.od_item_artwork_image_view;
    public static final int odItemPlayButton = R.id.od_item_play_button;
    public static final int odItemTitleText = R.id.od_item_title_text;
    public static final int overlayFrame = R.id.overlay_frame;
    public static final int rowSeparator = R.id.row_separator;
    public static final int shareButton = R.id.share_button;
    public static final int subtitleText = R.id.subtitle_text;
    public static final int switchView = R.id.switch_view;
    public static final int thumbnail = R.id.thumbnail;
    public static final int titleText = R.id.title_text;
    public static final int titleView = R.id.title_view;
}
