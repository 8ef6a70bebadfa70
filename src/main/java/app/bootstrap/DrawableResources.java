/*
 * Maps names onto drawable ids, several names sharing one drawable. Each field is a separate int
 * taken from R.drawable, so pointing one name at another drawable leaves every other name that
 * shares its old drawable as it was.
 */
package app.bootstrap;

/**
 * Drawable ids of the app's icons and images, under the names their callers use.
 */
public final class DrawableResources {
    public static final int DRAWABLE_NOTIFICATION = R.drawable.ic_notification;
    /**
     * ERROR_IMAGE and errorIcon both resolve to error_image.
     */
    public static final int ERROR_IMAGE = R.drawable.error_image;
    public static final int LINK = R.drawable.ic_link;
    /**
     * SHARE, ic_share, icon_share and share all resolve to ic_share; changing the share icon
     * everywhere means changing all four fields.
     */
    public static final int SHARE = R.drawable.ic_share;
    public static final int buttonDefault = R.drawable.button_default;
    public static final int buttonSelected = R.drawable.button_selected;
    /**
     * calendar_white and emptyScheduleDrawable both resolve to ic_calendar_white.
     */
    public static final int calendar_white = R.drawable.ic_calendar_white;
    public static final int emptyScheduleDrawable = R.drawable.ic_calendar_white;
    /**
     * cancel is ic_download_cancel, next to the download and delete icons.
     */
    public static final int cancel = R.drawable.ic_download_cancel;
    public static final int delete = R.drawable.ic_delete;
    public static final int download = R.drawable.ic_download;
    /**
     * empty_state_image and noDataImage both resolve to empty_state_image.
     */
    public static final int empty_state_image = R.drawable.empty_state_image;
    public static final int errorIcon = R.drawable.error_image;
    public static final int facebookIcon = R.drawable.ic_facebook;
    public static final int facebook_white = R.drawable.ic_facebook_white;
    /**
     * favouritesIcon, newsIcon and podcastIcon each map to their own ic_empty drawable.
     */
    public static final int favouritesIcon = R.drawable.ic_empty_favourites;
    public static final int ic_CallUs_White = R.drawable.ic_call_us_white;
    public static final int ic_EmailUs_White = R.drawable.ic_email_us_white;
    public static final int ic_FeatureSMS_White = R.drawable.ic_feature_sms_white;
    public static final int ic_FeatureShareWhite = R.drawable.ic_feature_share_white;
    public static final int ic_FeatureWhatsApp_White = R.drawable.ic_feature_whatsapp_white;
    public static final int ic_LiveStream_Red = R.drawable.ic_live_stream_red;
    public static final int ic_RecordMessage_White = R.drawable.ic_record_message_white;
    public static final int ic_action_selected = R.drawable.ic_action_selected;
    public static final int ic_action_unselected = R.drawable.ic_action_unselected;
    public static final int ic_call = R.drawable.ic_call;
    public static final int ic_email = R.drawable.ic_email;
    /**
     * The large preview play and pause icons are separate drawables from the play and pause fields
     * below.
     */
    public static final int ic_preview_pause_large = R.drawable.ic_preview_pause_large;
    public static final int ic_preview_play_large = R.drawable.ic_preview_play_large;
    /**
     * ic_record and recordButtonIcon both resolve to ic_record.
     */
    public static final int ic_record = R.drawable.ic_record;
    public static final int ic_share = R.drawable.ic_share;
    public static final int ic_sms = R.drawable.ic_sms;
    public static final int ic_whatsapp = R.drawable.ic_whatsapp;
    public static final int icon_share = R.drawable.ic_share;
    public static final int instagramIcon = R.drawable.ic_instagram;
    public static final int liveIndicatorAnimation = R.drawable.live_indicator_animation;
    public static final int newsIcon = R.drawable.ic_empty_news;
    public static final int noDataImage = R.drawable.empty_state_image;
    public static final int no_connection = R.drawable.ic_no_connection;
    /**
     * pause and pause_button share ic_pause, and play and play_button share ic_play.
     */
    public static final int pause = R.drawable.ic_pause;
    public static final int pause_button = R.drawable.ic_pause;
    public static final int play = R.drawable.ic_play;
    public static final int play_button = R.drawable.ic_play;
    public static final int podcastIcon = R.drawable.ic_empty_podcasts;
    public static final int recordButtonIcon = R.drawable.ic_record;
    public static final int share = R.drawable.ic_share;
    public static final int twitterIcon = R.drawable.ic_twitter;
    public static final int youtube_white = R.drawable.ic_youtube_white;
    // n
    public static final int emptyYouTubeDrawable = R.drawable.ic_empty_youtube;
}
