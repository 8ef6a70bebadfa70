package app.bootstrap;

/**
 * Layout ids of the app's screens, rows and views, under the names their callers use.
 */
public final class LayoutIds {
    public static final int ACTIVITY_LAYOUT_ALARM_ID = R.layout.activity_alarm_settings;
    public static final int FRAGMENT_AREAS = R.layout.fragment_areas;
    public static final int FRAGMENT_SLEEP_TIMER = R.layout.fragment_sleep_timer;
    public static final int PRIVACY_POLICY_ACTIVITY = R.layout.activity_privacy_policy;
    public static final int SCHEDULE_ACTIVITY = R.layout.activity_schedule;
    public static final int SPLASH_AD_ACTIVITY = R.layout.activity_splash_ad;
    public static final int STATION_CHANGE_ACTIVITY = R.layout.activity_station_change;
    public static final int activityAreas = R.layout.activity_areas;
    public static final int activityCategories = R.layout.activity_categories;
    public static final int activityDefaultStationSelection = R.layout.activity_default_station_selection;
    public static final int activityHome = R.layout.activity_home;
    public static final int activityWebView = R.layout.activity_web_view;
    public static final int activityYouTube = R.layout.activity_you_tube;
    public static final int activity_intro = R.layout.activity_intro;
    public static final int activity_news = R.layout.activity_news;
    public static final int activity_on_demand = R.layout.activity_on_demand;
    public static final int area_row = R.layout.area_row;
    public static final int fragment_alarm_settings = R.layout.fragment_alarm_settings;
    public static final int fragment_contacts = R.layout.fragment_contacts;
    public static final int fragment_frequencies = R.layout.fragment_frequencies;
    public static final int fragment_home = R.layout.fragment_home;
    public static final int fragment_home2 = R.layout.fragment_home2;
    public static final int fragment_news = R.layout.fragment_news;
    public static final int fragment_on_demand_downloads = R.layout.fragment_on_demand_downloads;
    public static final int fragment_web_view = R.layout.fragment_web_view;
    public static final int fragment_you_tube_feed = R.layout.fragment_you_tube_feed;
    public static final int layoutId = R.layout.player_container;
    public static final int loadingDialog = R.layout.loading_dialog;
    public static final int newsSearch = R.layout.fragment_news_search;
    public static final int od_channel_item_theme_one = R.layout.od_channel_item_theme_one;
    public static final int od_channel_item_theme_two = R.layout.od_channel_item_theme_two;
    public static final int od_channel_item_theme_three = R.layout.od_channel_item_theme_three;
    public static final int onDemandChannels = R.layout.fragment_on_demand_channels;
    public static final int onDemandItemThemeOne = R.layout.on_demand_item_theme_one;
    public static final int onDemandItemThemeTwo = R.layout.on_demand_item_theme_two;
    public static final int onDemandItemThemeThree = R.layout.on_demand_item_theme_three;
    public static final int onDemandItemViewAdvert = R.layout.on_demand_item_view_advert;
    public static final int recordMessageFragment = R.layout.fragment_record_message;
    public static final int scheduleFragment = R.layout.fragment_schedule;
    public static final int search_layout = R.layout.fragment_on_demand_search;
}
