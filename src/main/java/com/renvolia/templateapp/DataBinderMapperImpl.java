/*
 * Turns an Android layout resource id and its inflated root view, or views, into the
 * ViewDataBinding class that belongs to one of this module's 142 layouts. It also answers the
 * reverse questions the data binding runtime asks of a mapper. A layout id is first mapped through
 * layoutIdMap to a dense internal id from 1 to 142. getDataBinder then checks the root view's tag
 * and sends that id to one of three switch methods, which hold 50, 50 and 42 cases. Each case
 * compares the tag to the layout's "layout/<name>_0" string, then builds the binding or throws.
 * getLayoutId maps a tag back to a layout id through LayoutTagMap, convertBrIdToString names three
 * variable ids, and collectDependencies lists 46 further mappers.
 */
package com.renvolia.templateapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.renvolia.templateapp.databinding.ActionSheetRowItemBinding;
import com.renvolia.templateapp.databinding.ActivityAlarmSettingsBinding;
import app.databinding.AreasActivityBinding;
import app.databinding.CategoriesActivityBinding;
import com.renvolia.templateapp.databinding.ActivityDefaultStationSelectionBinding;
import com.renvolia.templateapp.databinding.ActivityHomeBinding;
import app.databinding.LoadingBinding;
import app.databinding.NewsActivityBindingImpl;
import app.databinding.OnDemandActivityBinding;
import app.databinding.PrivacyPolicyActivityBindingImpl;
import com.renvolia.templateapp.databinding.ActivityScheduleBinding;
import com.renvolia.templateapp.databinding.ActivitySplashAdBinding;
import com.renvolia.templateapp.databinding.ActivityStationChangeBinding;
import com.renvolia.templateapp.databinding.ActivityVideoBinding;
import app.databinding.WebViewActivityBinding;
import com.renvolia.templateapp.databinding.ActivityYouTubeBinding;
import app.databinding.AlarmDayCheckListRowBinding;
import app.databinding.AreaRowBinding2;
import app.databinding.CategoryRowBinding;
import app.databinding.ContactItemGridCellBinding;
import app.databinding.DrawerStationViewBinding;
import com.renvolia.templateapp.databinding.FragmentActionBottomSheetBinding;
import app.databinding.FragmentAlarmSettingsBinding;
import app.databinding.AlarmSettingsDaysFragmentBinding2;
import app.databinding.FragmentAreasBinding;
import app.databinding.FragmentCategoriesBinding;
import app.databinding.FragmentContactsBinding;
import app.databinding.DefaultStationSelectionFragmentBinding;
import app.databinding.FragmentFavouriteTracksBinding;
import app.databinding.FragmentFrequenciesBinding;
import app.databinding.FragmentHomeBinding;
import app.databinding.FragmentHome2Binding;
import app.databinding.Home2PagerFragmentBinding;
import app.databinding.FragmentNewsBinding;
import app.databinding.NewsDetailBinding;
import app.databinding.FragmentNewsDetailPagerBinding;
import app.databinding.NewsFeedFragmentBinding2;
import app.databinding.FragmentNewsSearchBinding;
import app.databinding.FragmentOnDemandBinding;
import app.databinding.FragmentOnDemandChannelsBinding2;
import app.databinding.OnDemandDownloadsFragmentBinding;
import app.databinding.FragmentOnDemandSearchBinding;
import app.databinding.FragmentOtherAppsBinding;
import app.databinding.PrivacyPolicyFragmentBinding2;
import app.databinding.PrivacyPolicyUninstallFragmentBinding;
import app.databinding.RecordMessageFragmentBinding;
import app.databinding.FragmentScheduleBinding;
import app.databinding.ScheduleDayBinding;
import app.databinding.FragmentScheduleDetailBinding;
import app.databinding.ScheduleDetailPagerFragmentBinding2;
import app.databinding.FragmentSettingsBinding;
import app.databinding.FragmentSleepTimerBinding;
import app.databinding.FragmentSocialBinding;
import app.databinding.StationsFragmentBinding;
import app.databinding.FragmentTracksBinding;
import app.databinding.FragmentVideoBinding;
import app.databinding.WebViewFragmentBinding;
import app.databinding.YouTubeFragmentBinding;
import app.databinding.YouTubeDetailFragmentBinding;
import app.databinding.FragmentYouTubeDetailPagerBinding;
import app.databinding.SelbeRelBinding;
import app.databinding.HomeVeltaRioAdvertBinding;
import app.databinding.HomeVeltaRioCatchupItemViewThemeOneBinding;
import app.databinding.HomeVeltaRioCatchupItemViewThemeThreeBinding;
import app.databinding.HomeVeltaRioCatchupItemViewThemeTwoBinding;
import app.databinding.HomeContentBeltNewsItemViewThemeOneBinding;
import app.databinding.VeltaRioNewsItemBinding;
import app.databinding.HomeContentBeltNewsItemViewThemeTwoBinding;
import app.databinding.HomeVeltaRioOdChannelItemViewThemeOneBinding;
import app.databinding.VeltaRioOdItemBinding;
import app.databinding.VeltaRioODItemBinding;
import app.databinding.VeltaRioItemBinding2;
import app.databinding.HomeVeltaRioScheduleItemViewThemeOneBinding;
import app.databinding.VeltaRioScheduleEpisodeBinding2;
import app.databinding.HomeVeltaRioScheduleItemViewThemeTwoBinding;
import app.databinding.HomeVeltaRioSocialItemViewBinding;
import app.databinding.HomeVeltaRioSocialProfilesBinding;
import app.databinding.HomeVeltaRioStationsItemViewThemeFourBinding;
import app.databinding.HomeVeltaRioStationsItemViewThemeOneBinding;
import app.databinding.HomeVeltaRioStationsItemViewThemeThreeBinding;
import app.databinding.HomeVeltaRioStationsItemViewThemeTwoBinding;
import app.databinding.HomeVeltaRioThemeOneBinding;
import app.databinding.VeltaRioBinding2;
import app.databinding.VeltaRioItemBinding;
import app.databinding.VeltaRioTrackItemBinding;
import app.databinding.VeltaRioTrackItemBinding3;
import app.databinding.VeltaRioTrackItemBinding4;
import app.databinding.HomeVeltaRioWebItemViewThemeOneBinding;
import app.databinding.HomeVeltaRioWebItemViewThemeThreeBinding;
import app.databinding.HomeVeltaRioWebItemViewThemeTwoBinding;
import app.databinding.HomeVeltaRioYtItemViewThemeOneBinding;
import app.databinding.HomeVeltaRioYtItemViewThemeThreeBinding;
import app.databinding.HomeVeltaRioYtItemViewThemeTwoBinding;
import app.databinding.HomeDrawerLayoutContentBinding;
import app.databinding.HomeHeroDefault1Binding;
import app.databinding.HomeHeroOptionsBinding;
import app.databinding.Image1Binding;
import app.databinding.LatestPodcastItemBinding;
import app.databinding.HomeHeroBinding3;
import app.databinding.HomeHeroNowPlaying1Binding;
import app.databinding.HomeHeroNowPlaying2Binding;
import app.databinding.HomeHeroNowPlaying3Binding;
import app.databinding.HomeHeroOptionsHorizontalBinding;
import app.databinding.HomeHeroPodcasts1Binding;
import app.databinding.HomeHeroSchedule1Binding;
import app.databinding.HomeHeroTracks1Binding;
import app.databinding.HeroVideo1ItemBinding;
import app.databinding.HomeHeroWeblink1Binding;
import app.databinding.HomeHeroBinding;
import app.databinding.HomeTwoHeroNowPlayingBinding;
import app.databinding.HomeTwoVideoBinding;
import app.databinding.MenuGridCellBinding;
import app.databinding.MenuListRowBinding;
import app.databinding.NewsItemViewAdvertBinding;
import app.databinding.NewsListItemBinding2;
import app.databinding.NewsItemViewThemeThreeBinding;
import app.databinding.NewsItemViewThemeTwoBinding;
import app.databinding.OdChannelItemThemeOneBinding;
import app.databinding.OdChannelItemThemeThreeBinding;
import app.databinding.OdChannelListItemBinding;
import app.databinding.OdListItemBinding;
import app.databinding.OnDemandItemThemeThreeBinding;
import app.databinding.OnDemandItemThemeTwoBinding;
import app.databinding.OdListItemAdBinding;
import app.databinding.OtherAppsGridCellBinding;
import app.databinding.PlaybarBinding;
import app.databinding.ScheduleCatchupListItemBindingImpl;
import app.databinding.ScheduleEpisodeItemBinding;
import app.databinding.SearchViewBinding;
import app.databinding.SettingLinkRowBinding;
import app.databinding.SettingRowBinding;
import app.databinding.SocialItemRowBinding;
import app.databinding.StationListItemBinding;
import app.databinding.StationSwitcherBinding;
import app.databinding.ToolbarCommonActionsBinding;
import app.databinding.TrackItemViewAdvertBinding;
import app.databinding.TrackItemBindingImpl;
import app.databinding.TrackItemBindingImpl2;
import app.databinding.TrackItemBinding2;
import app.databinding.YouTubeListItemBindingImpl;
import app.databinding.YtItemThemeThreeBinding;
import app.databinding.YtItemThemeTwoBinding;

import app.bootstrap.LayoutIds;

/**
 * Instances carry no fields of their own. Both lookup tables and the variable-name table are
 * static and filled once per process, so any number of mapper instances share them and cost little
 * to create.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Maps each LayoutIds resource id to an internal id from 1 to 142. SparseIntArray.get returns
	 * 0 for an absent key, and no entry is ever 0, so a 0 result means the layout does not belong
	 * to this module. Both getDataBinder overloads rely on that to return null instead of
	 * throwing. The capacity of 142 equals the number of puts below, so filling the array needs no
	 * regrowth.
	 */
	private static final SparseIntArray layoutIdMap = new SparseIntArray(142);

	static {
		// Internal ids follow the alphabetical order of the layout names. The number chosen for a
		// layout decides, through (id - 1) / 50 in getDataBinder, which switch method must hold
		// its case. A new layout needs three things: an id here, a case with the same number in
		// the matching bindLayouts method, and a tag entry in LayoutTagMap. If any of these is
		// left out, one direction of lookup will miss that layout.
		layoutIdMap.put(LayoutIds.action_sheet_row_item, 1);
		layoutIdMap.put(LayoutIds.activity_alarm_settings, 2);
		layoutIdMap.put(LayoutIds.activity_areas, 3);
		layoutIdMap.put(LayoutIds.activity_categories, 4);
		layoutIdMap.put(LayoutIds.activity_default_station_selection, 5);
		layoutIdMap.put(LayoutIds.activity_home, 6);
		// activity_intro gets 7, and case 7 builds a LoadingBinding. The tag string and this
		// number tie a layout to its binding; the class name plays no part.
		layoutIdMap.put(LayoutIds.activity_intro, 7);
		layoutIdMap.put(LayoutIds.activity_news, 8);
		layoutIdMap.put(LayoutIds.activity_on_demand, 9);
		layoutIdMap.put(LayoutIds.activity_privacy_policy, 10);
		layoutIdMap.put(LayoutIds.activity_schedule, 11);
		layoutIdMap.put(LayoutIds.activity_splash_ad, 12);
		layoutIdMap.put(LayoutIds.activity_station_change, 13);
		layoutIdMap.put(LayoutIds.activity_video, 14);
		layoutIdMap.put(LayoutIds.activity_web_view, 15);
		layoutIdMap.put(LayoutIds.activity_you_tube, 16);
		// Ids 17 to 21 are row and cell layouts whose names sort between the activity_ and
		// fragment_ groups.
		layoutIdMap.put(LayoutIds.alarm_day_check_list_row, 17);
		layoutIdMap.put(LayoutIds.area_row, 18);
		layoutIdMap.put(LayoutIds.category_row, 19);
		layoutIdMap.put(LayoutIds.contact_item_grid_cell, 20);
		layoutIdMap.put(LayoutIds.drawer_station_view, 21);
		// Ids 22 to 61 cover the fragment_ layouts. This run crosses the first block boundary, so
		// 22 to 50 are bound in bindLayoutsFirst and 51 to 61 in bindLayoutsSecond.
		layoutIdMap.put(LayoutIds.fragment_action_bottom_sheet, 22);
		layoutIdMap.put(LayoutIds.fragment_alarm_settings, 23);
		layoutIdMap.put(LayoutIds.fragment_alarm_settings_days, 24);
		layoutIdMap.put(LayoutIds.fragment_areas, 25);
		layoutIdMap.put(LayoutIds.fragment_categories, 26);
		layoutIdMap.put(LayoutIds.fragment_contacts, 27);
		layoutIdMap.put(LayoutIds.fragment_default_station_selection, 28);
		layoutIdMap.put(LayoutIds.fragment_favourite_tracks, 29);
		layoutIdMap.put(LayoutIds.fragment_frequencies, 30);
		layoutIdMap.put(LayoutIds.fragment_home, 31);
		layoutIdMap.put(LayoutIds.fragment_home2, 32);
		layoutIdMap.put(LayoutIds.fragment_home2_pager, 33);
		layoutIdMap.put(LayoutIds.fragment_news, 34);
		layoutIdMap.put(LayoutIds.fragment_news_detail, 35);
		layoutIdMap.put(LayoutIds.fragment_news_detail_pager, 36);
		layoutIdMap.put(LayoutIds.fragment_news_feed, 37);
		layoutIdMap.put(LayoutIds.fragment_news_search, 38);
		layoutIdMap.put(LayoutIds.fragment_on_demand, 39);
		layoutIdMap.put(LayoutIds.fragment_on_demand_channels, 40);
		layoutIdMap.put(LayoutIds.fragment_on_demand_downloads, 41);
		layoutIdMap.put(LayoutIds.fragment_on_demand_search, 42);
		layoutIdMap.put(LayoutIds.fragment_other_apps, 43);
		layoutIdMap.put(LayoutIds.fragment_privacy_policy, 44);
		layoutIdMap.put(LayoutIds.fragment_privacy_policy_uninstall, 45);
		layoutIdMap.put(LayoutIds.fragment_record_message, 46);
		layoutIdMap.put(LayoutIds.fragment_schedule, 47);
		layoutIdMap.put(LayoutIds.fragment_schedule_day, 48);
		layoutIdMap.put(LayoutIds.fragment_schedule_detail, 49);
		// 50 is the last id of the first block, because (50 - 1) / 50 = 0 routes it to
		// bindLayoutsFirst.
		layoutIdMap.put(LayoutIds.fragment_schedule_detail_pager, 50);
		// 51 opens the second block, because (51 - 1) / 50 = 1 routes it to bindLayoutsSecond.
		layoutIdMap.put(LayoutIds.fragment_settings, 51);
		layoutIdMap.put(LayoutIds.fragment_sleep_timer, 52);
		layoutIdMap.put(LayoutIds.fragment_social, 53);
		layoutIdMap.put(LayoutIds.fragment_stations, 54);
		layoutIdMap.put(LayoutIds.fragment_tracks, 55);
		layoutIdMap.put(LayoutIds.fragment_video, 56);
		layoutIdMap.put(LayoutIds.fragment_web_view, 57);
		layoutIdMap.put(LayoutIds.fragment_you_tube, 58);
		layoutIdMap.put(LayoutIds.fragment_you_tube_detail, 59);
		layoutIdMap.put(LayoutIds.fragment_you_tube_detail_pager, 60);
		layoutIdMap.put(LayoutIds.fragment_you_tube_feed, 61);
		// Ids 62 to 93 are the home_content_belt_ layouts. Theme variants are numbered in the
		// alphabetical order of their suffixes, so theme_three comes before theme_two in every
		// group.
		layoutIdMap.put(LayoutIds.home_content_belt_advert, 62);
		layoutIdMap.put(LayoutIds.home_content_belt_catchup_item_view_theme_one, 63);
		layoutIdMap.put(LayoutIds.home_content_belt_catchup_item_view_theme_three, 64);
		layoutIdMap.put(LayoutIds.home_content_belt_catchup_item_view_theme_two, 65);
		layoutIdMap.put(LayoutIds.home_content_belt_news_item_view_theme_one, 66);
		layoutIdMap.put(LayoutIds.home_content_belt_news_item_view_theme_three, 67);
		layoutIdMap.put(LayoutIds.home_content_belt_news_item_view_theme_two, 68);
		layoutIdMap.put(LayoutIds.home_content_belt_od_channel_item_view_theme_one, 69);
		layoutIdMap.put(LayoutIds.home_content_belt_od_item_view_theme_one, 70);
		layoutIdMap.put(LayoutIds.home_content_belt_od_item_view_theme_three, 71);
		layoutIdMap.put(LayoutIds.home_content_belt_od_item_view_theme_two, 72);
		layoutIdMap.put(LayoutIds.home_content_belt_schedule_item_view_theme_one, 73);
		layoutIdMap.put(LayoutIds.home_content_belt_schedule_item_view_theme_three, 74);
		layoutIdMap.put(LayoutIds.home_content_belt_schedule_item_view_theme_two, 75);
		layoutIdMap.put(LayoutIds.home_content_belt_social_item_view, 76);
		layoutIdMap.put(LayoutIds.home_content_belt_social_profiles, 77);
		// theme_four sorts first among the stations item variants, which is why it takes 78, ahead
		// of one, three and two.
		layoutIdMap.put(LayoutIds.home_content_belt_stations_item_view_theme_four, 78);
		layoutIdMap.put(LayoutIds.home_content_belt_stations_item_view_theme_one, 79);
		layoutIdMap.put(LayoutIds.home_content_belt_stations_item_view_theme_three, 80);
		layoutIdMap.put(LayoutIds.home_content_belt_stations_item_view_theme_two, 81);
		layoutIdMap.put(LayoutIds.home_content_belt_theme_one, 82);
		layoutIdMap.put(LayoutIds.home_content_belt_theme_three, 83);
		layoutIdMap.put(LayoutIds.home_content_belt_theme_two, 84);
		layoutIdMap.put(LayoutIds.home_content_belt_track_item_view_theme_one, 85);
		layoutIdMap.put(LayoutIds.home_content_belt_track_item_view_theme_three, 86);
		layoutIdMap.put(LayoutIds.home_content_belt_track_item_view_theme_two, 87);
		layoutIdMap.put(LayoutIds.home_content_belt_web_item_view_theme_one, 88);
		layoutIdMap.put(LayoutIds.home_content_belt_web_item_view_theme_three, 89);
		layoutIdMap.put(LayoutIds.home_content_belt_web_item_view_theme_two, 90);
		layoutIdMap.put(LayoutIds.home_content_belt_yt_item_view_theme_one, 91);
		layoutIdMap.put(LayoutIds.home_content_belt_yt_item_view_theme_three, 92);
		layoutIdMap.put(LayoutIds.home_content_belt_yt_item_view_theme_two, 93);
		// Ids 94 to 111 are the home drawer and hero layouts. They straddle the second and third
		// blocks.
		layoutIdMap.put(LayoutIds.home_drawer_layout_content, 94);
		layoutIdMap.put(LayoutIds.home_hero_default1, 95);
		layoutIdMap.put(LayoutIds.home_hero_default2, 96);
		layoutIdMap.put(LayoutIds.home_hero_image1, 97);
		layoutIdMap.put(LayoutIds.home_hero_latest_podcast1, 98);
		layoutIdMap.put(LayoutIds.home_hero_layout, 99);
		// 100 is the last id routed to bindLayoutsSecond, because (100 - 1) / 50 = 1.
		layoutIdMap.put(LayoutIds.home_hero_now_playing1, 100);
		// 101 is the first id for bindLayoutsThird, because (101 - 1) / 50 = 2.
		layoutIdMap.put(LayoutIds.home_hero_now_playing2, 101);
		layoutIdMap.put(LayoutIds.home_hero_now_playing3, 102);
		layoutIdMap.put(LayoutIds.home_hero_options_horizontal, 103);
		layoutIdMap.put(LayoutIds.home_hero_podcasts1, 104);
		layoutIdMap.put(LayoutIds.home_hero_schedule1, 105);
		layoutIdMap.put(LayoutIds.home_hero_tracks1, 106);
		layoutIdMap.put(LayoutIds.home_hero_video1, 107);
		layoutIdMap.put(LayoutIds.home_hero_weblink1, 108);
		layoutIdMap.put(LayoutIds.home_two_hero_layout, 109);
		layoutIdMap.put(LayoutIds.home_two_hero_now_playing, 110);
		layoutIdMap.put(LayoutIds.home_two_hero_video, 111);
		layoutIdMap.put(LayoutIds.menu_grid_cell, 112);
		layoutIdMap.put(LayoutIds.menu_list_row, 113);
		layoutIdMap.put(LayoutIds.news_item_view_advert, 114);
		layoutIdMap.put(LayoutIds.news_item_view_theme_one, 115);
		layoutIdMap.put(LayoutIds.news_item_view_theme_three, 116);
		layoutIdMap.put(LayoutIds.news_item_view_theme_two, 117);
		layoutIdMap.put(LayoutIds.od_channel_item_theme_one, 118);
		layoutIdMap.put(LayoutIds.od_channel_item_theme_three, 119);
		layoutIdMap.put(LayoutIds.od_channel_item_theme_two, 120);
		layoutIdMap.put(LayoutIds.on_demand_item_theme_one, 121);
		layoutIdMap.put(LayoutIds.on_demand_item_theme_three, 122);
		layoutIdMap.put(LayoutIds.on_demand_item_theme_two, 123);
		layoutIdMap.put(LayoutIds.on_demand_item_view_advert, 124);
		layoutIdMap.put(LayoutIds.other_apps_grid_cell, 125);
		// 126 is the playbar layout. Besides its case in bindLayoutsThird, the same number appears
		// as a literal in the View[] overload of getDataBinder, so renumbering playbar means
		// changing both places.
		layoutIdMap.put(LayoutIds.playbar, 126);
		layoutIdMap.put(LayoutIds.schedule_catchup_item_row, 127);
		layoutIdMap.put(LayoutIds.schedule_episode_item, 128);
		layoutIdMap.put(LayoutIds.search_view, 129);
		layoutIdMap.put(LayoutIds.setting_link_row, 130);
		layoutIdMap.put(LayoutIds.setting_row, 131);
		layoutIdMap.put(LayoutIds.social_item_row, 132);
		layoutIdMap.put(LayoutIds.station_item_grid_cell, 133);
		layoutIdMap.put(LayoutIds.station_switcher, 134);
		layoutIdMap.put(LayoutIds.toolbar_common_actions, 135);
		layoutIdMap.put(LayoutIds.track_item_view_advert, 136);
		layoutIdMap.put(LayoutIds.track_item_view_theme_one, 137);
		layoutIdMap.put(LayoutIds.track_item_view_theme_three, 138);
		layoutIdMap.put(LayoutIds.track_item_view_theme_two, 139);
		layoutIdMap.put(LayoutIds.yt_item_theme_one, 140);
		layoutIdMap.put(LayoutIds.yt_item_theme_three, 141);
		// 142 is the highest id and still yields index (142 - 1) / 50 = 2. An id above 150 would
		// yield index 3, which no case in getDataBinder handles, so a layout given such an id
		// would always get null.
		layoutIdMap.put(LayoutIds.yt_item_theme_two, 142);
	}

	/**
	 * Builds the binding for internal ids 1 to 50. Each case accepts only the tag its own layout's
	 * root carries and throws IllegalArgumentException, naming the layout and the received tag,
	 * for anything else. A root from a different layout is therefore rejected rather than wrapped
	 * in the wrong class. The literal is the receiver of equals, so a null tag would compare false
	 * rather than throw NullPointerException. getDataBinder has already rejected null tags by the
	 * time it calls here.
	 */
	private final ViewDataBinding bindLayoutsFirst(DataBindingComponent component, View view, int internalId, Object tag) {
		// internalId is the value from layoutIdMap, not a LayoutIds resource id. Passing a raw
		// resource id would match the wrong case or fall to the default.
		switch (internalId) {
		case 1:
			// Worked case: a root tagged "layout/action_sheet_row_item_0" yields an
			// ActionSheetRowItemBinding. Any other tag, even another layout's valid one, reaches
			// the throw on the next branch.
			if ("layout/action_sheet_row_item_0".equals(tag)) {
				return new ActionSheetRowItemBinding(component, view);
			}
			// The received tag is joined into the message by string concatenation, so a non-String
			// tag shows up through its toString.
			throw new IllegalArgumentException("The tag for action_sheet_row_item is invalid. Received: " + tag);
		case 2:
			if ("layout/activity_alarm_settings_0".equals(tag)) {
				return new ActivityAlarmSettingsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_alarm_settings is invalid. Received: " + tag);
		case 3:
			if ("layout/activity_areas_0".equals(tag)) {
				return new AreasActivityBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_areas is invalid. Received: " + tag);
		case 4:
			if ("layout/activity_categories_0".equals(tag)) {
				return new CategoriesActivityBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_categories is invalid. Received: " + tag);
		case 5:
			if ("layout/activity_default_station_selection_0".equals(tag)) {
				// The activity and fragment versions of default station selection use two separate
				// classes: this one for id 5, and DefaultStationSelectionFragmentBinding for id
				// 28.
				return new ActivityDefaultStationSelectionBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_default_station_selection is invalid. Received: " + tag);
		case 6:
			if ("layout/activity_home_0".equals(tag)) {
				return new ActivityHomeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
		case 7:
			if ("layout/activity_intro_0".equals(tag)) {
				// The class built for activity_intro is LoadingBinding, whose name differs from
				// the layout's. Only the tag is checked.
				return new LoadingBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
		case 8:
			if ("layout/activity_news_0".equals(tag)) {
				// Like every case in this method, NewsActivityBindingImpl receives the component
				// and the single root view exactly as getDataBinder passed them.
				return new NewsActivityBindingImpl(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_news is invalid. Received: " + tag);
		case 9:
			if ("layout/activity_on_demand_0".equals(tag)) {
				return new OnDemandActivityBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_on_demand is invalid. Received: " + tag);
		case 10:
			if ("layout/activity_privacy_policy_0".equals(tag)) {
				return new PrivacyPolicyActivityBindingImpl(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
		case 11:
			if ("layout/activity_schedule_0".equals(tag)) {
				return new ActivityScheduleBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_schedule is invalid. Received: " + tag);
		case 12:
			if ("layout/activity_splash_ad_0".equals(tag)) {
				return new ActivitySplashAdBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_splash_ad is invalid. Received: " + tag);
		case 13:
			if ("layout/activity_station_change_0".equals(tag)) {
				return new ActivityStationChangeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_station_change is invalid. Received: " + tag);
		case 14:
			if ("layout/activity_video_0".equals(tag)) {
				return new ActivityVideoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
		case 15:
			if ("layout/activity_web_view_0".equals(tag)) {
				return new WebViewActivityBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
		case 16:
			if ("layout/activity_you_tube_0".equals(tag)) {
				return new ActivityYouTubeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for activity_you_tube is invalid. Received: " + tag);
		case 17:
			if ("layout/alarm_day_check_list_row_0".equals(tag)) {
				return new AlarmDayCheckListRowBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for alarm_day_check_list_row is invalid. Received: " + tag);
		case 18:
			if ("layout/area_row_0".equals(tag)) {
				// area_row is paired with AreaRowBinding2. The numeric suffix is part of the class
				// name and does not refer to any second layout.
				return new AreaRowBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for area_row is invalid. Received: " + tag);
		case 19:
			if ("layout/category_row_0".equals(tag)) {
				return new CategoryRowBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for category_row is invalid. Received: " + tag);
		case 20:
			if ("layout/contact_item_grid_cell_0".equals(tag)) {
				return new ContactItemGridCellBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for contact_item_grid_cell is invalid. Received: " + tag);
		case 21:
			if ("layout/drawer_station_view_0".equals(tag)) {
				return new DrawerStationViewBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for drawer_station_view is invalid. Received: " + tag);
		case 22:
			if ("layout/fragment_action_bottom_sheet_0".equals(tag)) {
				return new FragmentActionBottomSheetBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_action_bottom_sheet is invalid. Received: " + tag);
		case 23:
			if ("layout/fragment_alarm_settings_0".equals(tag)) {
				return new FragmentAlarmSettingsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_alarm_settings is invalid. Received: " + tag);
		case 24:
			if ("layout/fragment_alarm_settings_days_0".equals(tag)) {
				// fragment_alarm_settings_days uses AlarmSettingsDaysFragmentBinding2, while the
				// neighbouring fragment_alarm_settings at id 23 uses FragmentAlarmSettingsBinding.
				return new AlarmSettingsDaysFragmentBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_alarm_settings_days is invalid. Received: " + tag);
		case 25:
			if ("layout/fragment_areas_0".equals(tag)) {
				return new FragmentAreasBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_areas is invalid. Received: " + tag);
		case 26:
			if ("layout/fragment_categories_0".equals(tag)) {
				return new FragmentCategoriesBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_categories is invalid. Received: " + tag);
		case 27:
			if ("layout/fragment_contacts_0".equals(tag)) {
				return new FragmentContactsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
		case 28:
			if ("layout/fragment_default_station_selection_0".equals(tag)) {
				return new DefaultStationSelectionFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_default_station_selection is invalid. Received: " + tag);
		case 29:
			if ("layout/fragment_favourite_tracks_0".equals(tag)) {
				return new FragmentFavouriteTracksBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_favourite_tracks is invalid. Received: " + tag);
		case 30:
			if ("layout/fragment_frequencies_0".equals(tag)) {
				return new FragmentFrequenciesBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_frequencies is invalid. Received: " + tag);
		case 31:
			if ("layout/fragment_home_0".equals(tag)) {
				return new FragmentHomeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
		case 32:
			if ("layout/fragment_home2_0".equals(tag)) {
				return new FragmentHome2Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_home2 is invalid. Received: " + tag);
		case 33:
			if ("layout/fragment_home2_pager_0".equals(tag)) {
				return new Home2PagerFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_home2_pager is invalid. Received: " + tag);
		case 34:
			if ("layout/fragment_news_0".equals(tag)) {
				return new FragmentNewsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
		case 35:
			if ("layout/fragment_news_detail_0".equals(tag)) {
				// fragment_news_detail builds NewsDetailBinding, and its pager at id 36 builds
				// FragmentNewsDetailPagerBinding. These are distinct classes for distinct tags.
				return new NewsDetailBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_news_detail is invalid. Received: " + tag);
		case 36:
			if ("layout/fragment_news_detail_pager_0".equals(tag)) {
				return new FragmentNewsDetailPagerBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_news_detail_pager is invalid. Received: " + tag);
		case 37:
			if ("layout/fragment_news_feed_0".equals(tag)) {
				// fragment_news_feed is paired with NewsFeedFragmentBinding2.
				return new NewsFeedFragmentBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_news_feed is invalid. Received: " + tag);
		case 38:
			if ("layout/fragment_news_search_0".equals(tag)) {
				return new FragmentNewsSearchBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_news_search is invalid. Received: " + tag);
		case 39:
			if ("layout/fragment_on_demand_0".equals(tag)) {
				return new FragmentOnDemandBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_on_demand is invalid. Received: " + tag);
		case 40:
			if ("layout/fragment_on_demand_channels_0".equals(tag)) {
				// fragment_on_demand_channels uses FragmentOnDemandChannelsBinding2, while id 41,
				// the downloads screen, uses OnDemandDownloadsFragmentBinding.
				return new FragmentOnDemandChannelsBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_on_demand_channels is invalid. Received: " + tag);
		case 41:
			if ("layout/fragment_on_demand_downloads_0".equals(tag)) {
				return new OnDemandDownloadsFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_on_demand_downloads is invalid. Received: " + tag);
		case 42:
			if ("layout/fragment_on_demand_search_0".equals(tag)) {
				return new FragmentOnDemandSearchBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_on_demand_search is invalid. Received: " + tag);
		case 43:
			if ("layout/fragment_other_apps_0".equals(tag)) {
				return new FragmentOtherAppsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_other_apps is invalid. Received: " + tag);
		case 44:
			if ("layout/fragment_privacy_policy_0".equals(tag)) {
				return new PrivacyPolicyFragmentBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_privacy_policy is invalid. Received: " + tag);
		case 45:
			if ("layout/fragment_privacy_policy_uninstall_0".equals(tag)) {
				return new PrivacyPolicyUninstallFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_privacy_policy_uninstall is invalid. Received: " + tag);
		case 46:
			if ("layout/fragment_record_message_0".equals(tag)) {
				return new RecordMessageFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_record_message is invalid. Received: " + tag);
		case 47:
			if ("layout/fragment_schedule_0".equals(tag)) {
				return new FragmentScheduleBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_schedule is invalid. Received: " + tag);
		case 48:
			if ("layout/fragment_schedule_day_0".equals(tag)) {
				return new ScheduleDayBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_schedule_day is invalid. Received: " + tag);
		case 49:
			if ("layout/fragment_schedule_detail_0".equals(tag)) {
				return new FragmentScheduleDetailBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_schedule_detail is invalid. Received: " + tag);
		case 50:
			if ("layout/fragment_schedule_detail_pager_0".equals(tag)) {
				// 50 is the last case this method holds. An id one higher lands in
				// bindLayoutsSecond.
				return new ScheduleDetailPagerFragmentBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_schedule_detail_pager is invalid. Received: " + tag);
		// Any id outside 1 to 50 ends here with null. getDataBinder's index routing keeps such ids
		// away from this method.
		default:
			return null;
		}
	}

	/**
	 * Follows the same check-the-tag-then-build pattern as bindLayoutsFirst, for internal ids 51
	 * to 100. These are the rest of the fragment_ layouts, every home_content_belt_ layout, the
	 * drawer content, and the hero layouts up to home_hero_now_playing1.
	 */
	private final ViewDataBinding bindLayoutsSecond(DataBindingComponent component, View view, int internalId, Object tag) {
		switch (internalId) {
		case 51:
			if ("layout/fragment_settings_0".equals(tag)) {
				return new FragmentSettingsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
		case 52:
			if ("layout/fragment_sleep_timer_0".equals(tag)) {
				return new FragmentSleepTimerBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_sleep_timer is invalid. Received: " + tag);
		case 53:
			if ("layout/fragment_social_0".equals(tag)) {
				return new FragmentSocialBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_social is invalid. Received: " + tag);
		case 54:
			if ("layout/fragment_stations_0".equals(tag)) {
				// fragment_stations builds StationsFragmentBinding, whose word order differs from
				// most fragment classes in this method.
				return new StationsFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_stations is invalid. Received: " + tag);
		case 55:
			if ("layout/fragment_tracks_0".equals(tag)) {
				return new FragmentTracksBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_tracks is invalid. Received: " + tag);
		case 56:
			if ("layout/fragment_video_0".equals(tag)) {
				return new FragmentVideoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_video is invalid. Received: " + tag);
		case 57:
			if ("layout/fragment_web_view_0".equals(tag)) {
				return new WebViewFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
		case 58:
			if ("layout/fragment_you_tube_0".equals(tag)) {
				return new YouTubeFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_you_tube is invalid. Received: " + tag);
		case 59:
			if ("layout/fragment_you_tube_detail_0".equals(tag)) {
				return new YouTubeDetailFragmentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_you_tube_detail is invalid. Received: " + tag);
		case 60:
			if ("layout/fragment_you_tube_detail_pager_0".equals(tag)) {
				return new FragmentYouTubeDetailPagerBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_you_tube_detail_pager is invalid. Received: " + tag);
		case 61:
			if ("layout/fragment_you_tube_feed_0".equals(tag)) {
				// Case 61 pairs its tag with SelbeRelBinding. The tag, not the class name, decides
				// which layout this is.
				return new SelbeRelBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for fragment_you_tube_feed is invalid. Received: " + tag);
		case 62:
			if ("layout/home_content_belt_advert_0".equals(tag)) {
				return new HomeVeltaRioAdvertBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_advert is invalid. Received: " + tag);
		case 63:
			if ("layout/home_content_belt_catchup_item_view_theme_one_0".equals(tag)) {
				return new HomeVeltaRioCatchupItemViewThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_catchup_item_view_theme_one is invalid. Received: " + tag);
		case 64:
			if ("layout/home_content_belt_catchup_item_view_theme_three_0".equals(tag)) {
				return new HomeVeltaRioCatchupItemViewThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_catchup_item_view_theme_three is invalid. Received: " + tag);
		case 65:
			if ("layout/home_content_belt_catchup_item_view_theme_two_0".equals(tag)) {
				return new HomeVeltaRioCatchupItemViewThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_catchup_item_view_theme_two is invalid. Received: " + tag);
		case 66:
			if ("layout/home_content_belt_news_item_view_theme_one_0".equals(tag)) {
				// The news belt items split across naming styles. theme_one and theme_two build
				// HomeContentBeltNewsItemViewTheme classes, while theme_three at 67 builds
				// VeltaRioNewsItemBinding.
				return new HomeContentBeltNewsItemViewThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_news_item_view_theme_one is invalid. Received: " + tag);
		case 67:
			if ("layout/home_content_belt_news_item_view_theme_three_0".equals(tag)) {
				return new VeltaRioNewsItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_news_item_view_theme_three is invalid. Received: " + tag);
		case 68:
			if ("layout/home_content_belt_news_item_view_theme_two_0".equals(tag)) {
				return new HomeContentBeltNewsItemViewThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_news_item_view_theme_two is invalid. Received: " + tag);
		case 69:
			if ("layout/home_content_belt_od_channel_item_view_theme_one_0".equals(tag)) {
				return new HomeVeltaRioOdChannelItemViewThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_od_channel_item_view_theme_one is invalid. Received: " + tag);
		case 70:
			if ("layout/home_content_belt_od_item_view_theme_one_0".equals(tag)) {
				// VeltaRioOdItemBinding here (70) and VeltaRioODItemBinding in case 71 differ only
				// in letter case. Java treats them as separate classes, so swapping the two
				// constructors would build the other layout's binding.
				return new VeltaRioOdItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_od_item_view_theme_one is invalid. Received: " + tag);
		case 71:
			if ("layout/home_content_belt_od_item_view_theme_three_0".equals(tag)) {
				return new VeltaRioODItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_od_item_view_theme_three is invalid. Received: " + tag);
		case 72:
			if ("layout/home_content_belt_od_item_view_theme_two_0".equals(tag)) {
				// The theme_two on-demand belt item uses VeltaRioItemBinding2, which is a
				// different class from VeltaRioItemBinding used by case 84.
				return new VeltaRioItemBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_od_item_view_theme_two is invalid. Received: " + tag);
		case 73:
			if ("layout/home_content_belt_schedule_item_view_theme_one_0".equals(tag)) {
				return new HomeVeltaRioScheduleItemViewThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_schedule_item_view_theme_one is invalid. Received: " + tag);
		case 74:
			if ("layout/home_content_belt_schedule_item_view_theme_three_0".equals(tag)) {
				// The theme_three schedule belt item uses VeltaRioScheduleEpisodeBinding2, while
				// its theme_one and theme_two siblings keep HomeVeltaRio names.
				return new VeltaRioScheduleEpisodeBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_schedule_item_view_theme_three is invalid. Received: " + tag);
		case 75:
			if ("layout/home_content_belt_schedule_item_view_theme_two_0".equals(tag)) {
				return new HomeVeltaRioScheduleItemViewThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_schedule_item_view_theme_two is invalid. Received: " + tag);
		case 76:
			if ("layout/home_content_belt_social_item_view_0".equals(tag)) {
				return new HomeVeltaRioSocialItemViewBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_social_item_view is invalid. Received: " + tag);
		case 77:
			if ("layout/home_content_belt_social_profiles_0".equals(tag)) {
				return new HomeVeltaRioSocialProfilesBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_social_profiles is invalid. Received: " + tag);
		case 78:
			if ("layout/home_content_belt_stations_item_view_theme_four_0".equals(tag)) {
				return new HomeVeltaRioStationsItemViewThemeFourBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_four is invalid. Received: " + tag);
		case 79:
			if ("layout/home_content_belt_stations_item_view_theme_one_0".equals(tag)) {
				return new HomeVeltaRioStationsItemViewThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_one is invalid. Received: " + tag);
		case 80:
			if ("layout/home_content_belt_stations_item_view_theme_three_0".equals(tag)) {
				return new HomeVeltaRioStationsItemViewThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_three is invalid. Received: " + tag);
		case 81:
			if ("layout/home_content_belt_stations_item_view_theme_two_0".equals(tag)) {
				return new HomeVeltaRioStationsItemViewThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_stations_item_view_theme_two is invalid. Received: " + tag);
		case 82:
			if ("layout/home_content_belt_theme_one_0".equals(tag)) {
				// The three belt container layouts, 82 to 84, build HomeVeltaRioThemeOneBinding,
				// VeltaRioBinding2 and VeltaRioItemBinding, in alphabetical order of theme suffix.
				return new HomeVeltaRioThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_theme_one is invalid. Received: " + tag);
		case 83:
			if ("layout/home_content_belt_theme_three_0".equals(tag)) {
				return new VeltaRioBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_theme_three is invalid. Received: " + tag);
		case 84:
			if ("layout/home_content_belt_theme_two_0".equals(tag)) {
				return new VeltaRioItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_theme_two is invalid. Received: " + tag);
		case 85:
			if ("layout/home_content_belt_track_item_view_theme_one_0".equals(tag)) {
				// The three track belt items, 85 to 87, build VeltaRioTrackItemBinding,
				// VeltaRioTrackItemBinding3 and VeltaRioTrackItemBinding4. The class suffixes do
				// not line up with the theme names.
				return new VeltaRioTrackItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_track_item_view_theme_one is invalid. Received: " + tag);
		case 86:
			if ("layout/home_content_belt_track_item_view_theme_three_0".equals(tag)) {
				return new VeltaRioTrackItemBinding3(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_track_item_view_theme_three is invalid. Received: " + tag);
		case 87:
			if ("layout/home_content_belt_track_item_view_theme_two_0".equals(tag)) {
				return new VeltaRioTrackItemBinding4(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_track_item_view_theme_two is invalid. Received: " + tag);
		case 88:
			if ("layout/home_content_belt_web_item_view_theme_one_0".equals(tag)) {
				return new HomeVeltaRioWebItemViewThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_web_item_view_theme_one is invalid. Received: " + tag);
		case 89:
			if ("layout/home_content_belt_web_item_view_theme_three_0".equals(tag)) {
				return new HomeVeltaRioWebItemViewThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_web_item_view_theme_three is invalid. Received: " + tag);
		case 90:
			if ("layout/home_content_belt_web_item_view_theme_two_0".equals(tag)) {
				return new HomeVeltaRioWebItemViewThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_web_item_view_theme_two is invalid. Received: " + tag);
		case 91:
			if ("layout/home_content_belt_yt_item_view_theme_one_0".equals(tag)) {
				return new HomeVeltaRioYtItemViewThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_yt_item_view_theme_one is invalid. Received: " + tag);
		case 92:
			if ("layout/home_content_belt_yt_item_view_theme_three_0".equals(tag)) {
				return new HomeVeltaRioYtItemViewThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_yt_item_view_theme_three is invalid. Received: " + tag);
		case 93:
			if ("layout/home_content_belt_yt_item_view_theme_two_0".equals(tag)) {
				return new HomeVeltaRioYtItemViewThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_content_belt_yt_item_view_theme_two is invalid. Received: " + tag);
		case 94:
			if ("layout/home_drawer_layout_content_0".equals(tag)) {
				return new HomeDrawerLayoutContentBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_drawer_layout_content is invalid. Received: " + tag);
		case 95:
			if ("layout/home_hero_default1_0".equals(tag)) {
				return new HomeHeroDefault1Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_default1 is invalid. Received: " + tag);
		case 96:
			if ("layout/home_hero_default2_0".equals(tag)) {
				// home_hero_default2 is paired with HomeHeroOptionsBinding, while
				// home_hero_default1 at id 95 has HomeHeroDefault1Binding.
				return new HomeHeroOptionsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_default2 is invalid. Received: " + tag);
		case 97:
			if ("layout/home_hero_image1_0".equals(tag)) {
				// home_hero_image1 builds Image1Binding, and home_hero_latest_podcast1 below
				// builds LatestPodcastItemBinding.
				return new Image1Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_image1 is invalid. Received: " + tag);
		case 98:
			if ("layout/home_hero_latest_podcast1_0".equals(tag)) {
				return new LatestPodcastItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_latest_podcast1 is invalid. Received: " + tag);
		case 99:
			if ("layout/home_hero_layout_0".equals(tag)) {
				// HomeHeroBinding3 belongs to home_hero_layout (99), and HomeHeroBinding belongs
				// to home_two_hero_layout (109). The class suffixes do not follow the layout
				// names.
				return new HomeHeroBinding3(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_layout is invalid. Received: " + tag);
		case 100:
			if ("layout/home_hero_now_playing1_0".equals(tag)) {
				return new HomeHeroNowPlaying1Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_now_playing1 is invalid. Received: " + tag);
		// Any id outside 51 to 100 gets null here. getDataBinder's index routing keeps such ids
		// away from this method.
		default:
			return null;
		}
	}

	/**
	 * Covers internal ids 101 to 142: 42 cases for the remaining hero layouts and the list rows,
	 * grid cells, item themes, playbar and toolbar layouts. Every case checks the tag before
	 * building, and all but playbar pass the single root view straight to the constructor.
	 */
	private final ViewDataBinding bindLayoutsThird(DataBindingComponent component, View view, int internalId, Object tag) {
		switch (internalId) {
		case 101:
			if ("layout/home_hero_now_playing2_0".equals(tag)) {
				return new HomeHeroNowPlaying2Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_now_playing2 is invalid. Received: " + tag);
		case 102:
			if ("layout/home_hero_now_playing3_0".equals(tag)) {
				return new HomeHeroNowPlaying3Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_now_playing3 is invalid. Received: " + tag);
		case 103:
			if ("layout/home_hero_options_horizontal_0".equals(tag)) {
				return new HomeHeroOptionsHorizontalBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_options_horizontal is invalid. Received: " + tag);
		case 104:
			if ("layout/home_hero_podcasts1_0".equals(tag)) {
				return new HomeHeroPodcasts1Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_podcasts1 is invalid. Received: " + tag);
		case 105:
			if ("layout/home_hero_schedule1_0".equals(tag)) {
				return new HomeHeroSchedule1Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_schedule1 is invalid. Received: " + tag);
		case 106:
			if ("layout/home_hero_tracks1_0".equals(tag)) {
				return new HomeHeroTracks1Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_tracks1 is invalid. Received: " + tag);
		case 107:
			if ("layout/home_hero_video1_0".equals(tag)) {
				// home_hero_video1 builds HeroVideo1ItemBinding, while home_two_hero_video at id
				// 111 builds HomeTwoVideoBinding.
				return new HeroVideo1ItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_video1 is invalid. Received: " + tag);
		case 108:
			if ("layout/home_hero_weblink1_0".equals(tag)) {
				return new HomeHeroWeblink1Binding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_hero_weblink1 is invalid. Received: " + tag);
		case 109:
			if ("layout/home_two_hero_layout_0".equals(tag)) {
				return new HomeHeroBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_two_hero_layout is invalid. Received: " + tag);
		case 110:
			if ("layout/home_two_hero_now_playing_0".equals(tag)) {
				return new HomeTwoHeroNowPlayingBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_two_hero_now_playing is invalid. Received: " + tag);
		case 111:
			if ("layout/home_two_hero_video_0".equals(tag)) {
				return new HomeTwoVideoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for home_two_hero_video is invalid. Received: " + tag);
		case 112:
			if ("layout/menu_grid_cell_0".equals(tag)) {
				return new MenuGridCellBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for menu_grid_cell is invalid. Received: " + tag);
		case 113:
			if ("layout/menu_list_row_0".equals(tag)) {
				return new MenuListRowBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for menu_list_row is invalid. Received: " + tag);
		case 114:
			if ("layout/news_item_view_advert_0".equals(tag)) {
				return new NewsItemViewAdvertBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for news_item_view_advert is invalid. Received: " + tag);
		case 115:
			if ("layout/news_item_view_theme_one_0".equals(tag)) {
				// news_item_view_theme_one is paired with NewsListItemBinding2. The theme_two and
				// theme_three news items keep NewsItemViewTheme names.
				return new NewsListItemBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for news_item_view_theme_one is invalid. Received: " + tag);
		case 116:
			if ("layout/news_item_view_theme_three_0".equals(tag)) {
				return new NewsItemViewThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for news_item_view_theme_three is invalid. Received: " + tag);
		case 117:
			if ("layout/news_item_view_theme_two_0".equals(tag)) {
				return new NewsItemViewThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for news_item_view_theme_two is invalid. Received: " + tag);
		case 118:
			if ("layout/od_channel_item_theme_one_0".equals(tag)) {
				return new OdChannelItemThemeOneBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for od_channel_item_theme_one is invalid. Received: " + tag);
		case 119:
			if ("layout/od_channel_item_theme_three_0".equals(tag)) {
				return new OdChannelItemThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for od_channel_item_theme_three is invalid. Received: " + tag);
		case 120:
			if ("layout/od_channel_item_theme_two_0".equals(tag)) {
				// od_channel_item_theme_two uses OdChannelListItemBinding, unlike its theme_one
				// and theme_three siblings, which use OdChannelItemTheme names.
				return new OdChannelListItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for od_channel_item_theme_two is invalid. Received: " + tag);
		case 121:
			if ("layout/on_demand_item_theme_one_0".equals(tag)) {
				// on_demand_item_theme_one builds OdListItemBinding, and
				// on_demand_item_view_advert at 124 builds OdListItemAdBinding.
				return new OdListItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for on_demand_item_theme_one is invalid. Received: " + tag);
		case 122:
			if ("layout/on_demand_item_theme_three_0".equals(tag)) {
				return new OnDemandItemThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for on_demand_item_theme_three is invalid. Received: " + tag);
		case 123:
			if ("layout/on_demand_item_theme_two_0".equals(tag)) {
				return new OnDemandItemThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for on_demand_item_theme_two is invalid. Received: " + tag);
		case 124:
			if ("layout/on_demand_item_view_advert_0".equals(tag)) {
				return new OdListItemAdBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for on_demand_item_view_advert is invalid. Received: " + tag);
		case 125:
			if ("layout/other_apps_grid_cell_0".equals(tag)) {
				return new OtherAppsGridCellBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for other_apps_grid_cell is invalid. Received: " + tag);
		case 126:
			if ("layout/playbar_0".equals(tag)) {
				// Unlike every other case, PlaybarBinding takes an array of root views. The single
				// view is wrapped in a one-element array, so this path and the View[] overload of
				// getDataBinder call the same constructor.
				return new PlaybarBinding(component, new View[]{view});
			}
			throw new IllegalArgumentException("The tag for playbar is invalid. Received: " + tag);
		case 127:
			if ("layout/schedule_catchup_item_row_0".equals(tag)) {
				// schedule_catchup_item_row builds ScheduleCatchupListItemBindingImpl, which is
				// named after a list item rather than a row.
				return new ScheduleCatchupListItemBindingImpl(component, view);
			}
			throw new IllegalArgumentException("The tag for schedule_catchup_item_row is invalid. Received: " + tag);
		case 128:
			if ("layout/schedule_episode_item_0".equals(tag)) {
				return new ScheduleEpisodeItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for schedule_episode_item is invalid. Received: " + tag);
		case 129:
			if ("layout/search_view_0".equals(tag)) {
				return new SearchViewBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for search_view is invalid. Received: " + tag);
		case 130:
			if ("layout/setting_link_row_0".equals(tag)) {
				return new SettingLinkRowBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for setting_link_row is invalid. Received: " + tag);
		case 131:
			if ("layout/setting_row_0".equals(tag)) {
				return new SettingRowBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for setting_row is invalid. Received: " + tag);
		case 132:
			if ("layout/social_item_row_0".equals(tag)) {
				return new SocialItemRowBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for social_item_row is invalid. Received: " + tag);
		case 133:
			if ("layout/station_item_grid_cell_0".equals(tag)) {
				// station_item_grid_cell is paired with StationListItemBinding. The class name
				// says list, but the tag is what matters.
				return new StationListItemBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for station_item_grid_cell is invalid. Received: " + tag);
		case 134:
			if ("layout/station_switcher_0".equals(tag)) {
				return new StationSwitcherBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for station_switcher is invalid. Received: " + tag);
		case 135:
			if ("layout/toolbar_common_actions_0".equals(tag)) {
				return new ToolbarCommonActionsBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for toolbar_common_actions is invalid. Received: " + tag);
		case 136:
			if ("layout/track_item_view_advert_0".equals(tag)) {
				return new TrackItemViewAdvertBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for track_item_view_advert is invalid. Received: " + tag);
		case 137:
			if ("layout/track_item_view_theme_one_0".equals(tag)) {
				// The three track item themes build TrackItemBindingImpl (one),
				// TrackItemBindingImpl2 (three) and TrackItemBinding2 (two). Keep each class with
				// its own tag when editing.
				return new TrackItemBindingImpl(component, view);
			}
			throw new IllegalArgumentException("The tag for track_item_view_theme_one is invalid. Received: " + tag);
		case 138:
			if ("layout/track_item_view_theme_three_0".equals(tag)) {
				return new TrackItemBindingImpl2(component, view);
			}
			throw new IllegalArgumentException("The tag for track_item_view_theme_three is invalid. Received: " + tag);
		case 139:
			if ("layout/track_item_view_theme_two_0".equals(tag)) {
				return new TrackItemBinding2(component, view);
			}
			throw new IllegalArgumentException("The tag for track_item_view_theme_two is invalid. Received: " + tag);
		case 140:
			if ("layout/yt_item_theme_one_0".equals(tag)) {
				return new YouTubeListItemBindingImpl(component, view);
			}
			throw new IllegalArgumentException("The tag for yt_item_theme_one is invalid. Received: " + tag);
		case 141:
			if ("layout/yt_item_theme_three_0".equals(tag)) {
				return new YtItemThemeThreeBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for yt_item_theme_three is invalid. Received: " + tag);
		case 142:
			if ("layout/yt_item_theme_two_0".equals(tag)) {
				return new YtItemThemeTwoBinding(component, view);
			}
			throw new IllegalArgumentException("The tag for yt_item_theme_two is invalid. Received: " + tag);
		// Any id outside 101 to 142 gets null here, including the unused range 143 to 150 that
		// index 2 would also cover.
		default:
			return null;
		}
	}

	/**
	 * Returns a fresh list of 46 mapper instances on each call. Nothing is cached, so every call
	 * allocates all of them again. The first entry is the data binding library's own base adapters
	 * mapper. The rest belong to other packages that this module's layouts can be bound alongside,
	 * and the data binding library consults them when this mapper does not know a layout.
	 */
	@Override
	public List<DataBinderMapper> collectDependencies() {
		// 46 is the number of add calls below. Keeping the two in step lets the ArrayList hold
		// every entry without growing its backing array.
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(46);
		// This is the data binding library's own mapper from androidx, listed ahead of the module
		// mappers.
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.adverts.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.adverts.obleno.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.adverts.aim.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.adverts.google.admanager.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.adverts.google.admob.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.adverts.triton.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.analytics.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.analytics.adobe.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.analytics.comscore.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.analytics.firebase.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.androidauto.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.appupdater.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.base.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.cast.v3.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.consent.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.consent.commandersact.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.consent.didomi.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.core.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.debug.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.download.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.download.android.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.feed.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.feed.okhttp.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.fragments.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.gson.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.imageutils.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.lifecycle.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.location.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.location.android.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.location.googleservices.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.location.hms.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.map.google.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.mvvvm.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.player.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.player.common.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.player.exo.common.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.record.microphone.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.resource.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.utils.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.videoplayer.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.videoplayer.exo.DataBinderMapperImpl());
		result.add(new com.renvolia.framework.youtube.DataBinderMapperImpl());
		// The last three entries come from packages under com.renvolia.templateapp, the same
		// parent package as this class, rather than the framework packages above them.
		result.add(new com.renvolia.templateapp.autmotiveservicelib.DataBinderMapperImpl());
		result.add(new com.renvolia.templateapp.core.DataBinderMapperImpl());
		result.add(new com.renvolia.templateapp.ninessologin.DataBinderMapperImpl());
		return result;
	}

	/**
	 * Maps the resource id to an internal id, requires the root view to carry a tag, then hands
	 * off to the switch method for that id's block. It returns null when the layout is not one of
	 * this module's. It throws RuntimeException for an untagged root of a known layout, and the
	 * switch methods throw IllegalArgumentException for a wrong tag.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
			int layoutId) {
		// An unknown layoutId gives 0 here, because SparseIntArray.get defaults to 0 for a missing
		// key.
		int id = layoutIdMap.get(layoutId);
		// The lookup runs before the tag check. A root from a foreign layout therefore returns
		// null even when it has no tag, instead of throwing.
		if(id > 0) {
			// The tag is the value the switch cases compare, for example "layout/setting_row_0"
			// for internal id 131.
			Object tag = view.getTag();
			// A known layout whose root has no tag cannot be matched to a case. It fails here with
			// a RuntimeException rather than reaching a switch with null.
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			// internal ids are bound in blocks of 50 per method
			int index = (id - 1) / 50;
			// Worked example: id 126 gives (126 - 1) / 50 = 2 and goes to bindLayoutsThird; id 50
			// gives 49 / 50 = 0; id 51 gives 1. Subtracting 1 first keeps ids 50 and 100 in the
			// same block as the ids below them. Only indexes 0 to 2 occur for ids 1 to 142, and
			// any other index falls through to the null return.
			switch(index) {
			case 0: {
				return bindLayoutsFirst(component, view, id, tag);
			}
			case 1: {
				return bindLayoutsSecond(component, view, id, tag);
			}
			case 2: {
				return bindLayoutsThird(component, view, id, tag);
			}
			}
		}
		// Reached for a layout missing from layoutIdMap, or for an index no case covers.
		return null;
	}

	/**
	 * Overload for layouts bound from several root views. It reads the tag from the first view
	 * only and, of all 142 layouts, builds a binding only for playbar. A null or empty array, an
	 * unknown layout, or any known layout other than playbar returns null.
	 */
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component,
			View[] views, int layoutId) {
		// Check for a bind-able ID.
		if (views == null || views.length == 0) {
			return null;
		}
		// Uses the same 0-for-unknown lookup as the single-view overload, and the same table.
		final int localizedLayoutId = layoutIdMap.get(layoutId);
		if (localizedLayoutId > 0) {
			// Only views[0] supplies the tag, so the other roots' tags are never read. A null
			// element at index 0 throws NullPointerException from getTag.
			final Object tag = views[0].getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			// 126 is the internal id of the playbar layout, the only one bound from several root views
			if (localizedLayoutId == 126) {
				// The whole array, not just views[0], goes to the PlaybarBinding constructor.
				if ("layout/playbar_0".equals(tag)) {
					return new PlaybarBinding(component, views);
				}
				// This throw uses the same message as case 126 in bindLayoutsThird, so a tag
				// mismatch reads the same through either overload.
				throw new IllegalArgumentException("The tag for playbar is invalid. " + "Received: " + tag);
			}
		}
		// Every layout other than playbar ends here, known or not.
		return null;
	}

	/**
	 * The name of one of this module's binding variable ids, or null for an unknown id.
	 */
	@Override
	public String convertBrIdToString(int localId) {
		// SparseArray.get returns null for a key that was never put, so only the three ids in
		// sKeys produce a name. Any other localId gives null.
		return InnerBrLookup.sKeys.get(localId);
	}

	/**
	 * Holder class: Java runs its static initializer on first access to sKeys, so the name table
	 * is built only when convertBrIdToString is first called.
	 */
	private static class InnerBrLookup {
		/**
		 * Keys are the int values of three app.bootstrap.BR fields, and each value is that field's
		 * name as a string.
		 */
		static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>();

		static {
			// If two of these fields held the same int, the later put would replace the earlier
			// name, since SparseArray keeps one value per key.
			sKeys.put(app.bootstrap.BR._all, "_all");
			sKeys.put(app.bootstrap.BR.viewModel, "viewModel");
			sKeys.put(app.bootstrap.BR.vm, "vm");
		}
	}

	/**
	 * The reverse of the tag check. It turns a root view's tag string into the LayoutIds resource
	 * id, or returns 0 when the tag is null or not one of this module's. Example:
	 * "layout/playbar_0" gives LayoutIds.playbar, which layoutIdMap then turns into 126 for
	 * getDataBinder.
	 */
	@Override
	public int getLayoutId(String tag) {
		// The null check returns 0 before LayoutTagMap is touched, so a null tag never triggers
		// that class's initializer.
		if (tag == null) {
			return 0;
		}
		// First access here runs LayoutTagMap's static initializer, which fills all 142 entries
		// before get executes.
		Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
		// A tag missing from the map gives null, which becomes 0 before unboxing, because unboxing
		// null would throw NullPointerException.
		return tmpVal == null ? 0 : tmpVal;
	}

	/**
	 * Holds the tag-to-layout table in a nested class so it is filled on first use by getLayoutId.
	 * Each key is the exact string a switch case compares. Each value is the LayoutIds field that
	 * layoutIdMap maps to that same case's number.
	 */
	private final static class LayoutTagMap {

		/**
		 * Assigned once in the static block and only read afterwards through get in getLayoutId.
		 */
		static final HashMap<String, Integer> layoutTags;

		static {
			// The requested capacity of 142 rounds up to a table of 256 buckets. With the default
			// 0.75 load factor, that gives a threshold of 192, so all 142 puts fit without a
			// resize.
			layoutTags = new HashMap<String, Integer>(142);

			// Every key ends in _0 and must match, character for character, the literal in the
			// case for the same layout. A difference between the two would make getLayoutId and
			// getDataBinder disagree about which layout a root belongs to.
			layoutTags.put("layout/action_sheet_row_item_0", LayoutIds.action_sheet_row_item);
			layoutTags.put("layout/activity_alarm_settings_0", LayoutIds.activity_alarm_settings);
			layoutTags.put("layout/activity_areas_0", LayoutIds.activity_areas);
			layoutTags.put("layout/activity_categories_0", LayoutIds.activity_categories);
			layoutTags.put("layout/activity_default_station_selection_0", LayoutIds.activity_default_station_selection);
			layoutTags.put("layout/activity_home_0", LayoutIds.activity_home);
			// This tag maps back to LayoutIds.activity_intro, whose internal id 7 builds a
			// LoadingBinding.
			layoutTags.put("layout/activity_intro_0", LayoutIds.activity_intro);
			layoutTags.put("layout/activity_news_0", LayoutIds.activity_news);
			layoutTags.put("layout/activity_on_demand_0", LayoutIds.activity_on_demand);
			layoutTags.put("layout/activity_privacy_policy_0", LayoutIds.activity_privacy_policy);
			layoutTags.put("layout/activity_schedule_0", LayoutIds.activity_schedule);
			layoutTags.put("layout/activity_splash_ad_0", LayoutIds.activity_splash_ad);
			layoutTags.put("layout/activity_station_change_0", LayoutIds.activity_station_change);
			layoutTags.put("layout/activity_video_0", LayoutIds.activity_video);
			layoutTags.put("layout/activity_web_view_0", LayoutIds.activity_web_view);
			layoutTags.put("layout/activity_you_tube_0", LayoutIds.activity_you_tube);
			layoutTags.put("layout/alarm_day_check_list_row_0", LayoutIds.alarm_day_check_list_row);
			layoutTags.put("layout/area_row_0", LayoutIds.area_row);
			layoutTags.put("layout/category_row_0", LayoutIds.category_row);
			layoutTags.put("layout/contact_item_grid_cell_0", LayoutIds.contact_item_grid_cell);
			layoutTags.put("layout/drawer_station_view_0", LayoutIds.drawer_station_view);
			layoutTags.put("layout/fragment_action_bottom_sheet_0", LayoutIds.fragment_action_bottom_sheet);
			layoutTags.put("layout/fragment_alarm_settings_0", LayoutIds.fragment_alarm_settings);
			layoutTags.put("layout/fragment_alarm_settings_days_0", LayoutIds.fragment_alarm_settings_days);
			layoutTags.put("layout/fragment_areas_0", LayoutIds.fragment_areas);
			layoutTags.put("layout/fragment_categories_0", LayoutIds.fragment_categories);
			layoutTags.put("layout/fragment_contacts_0", LayoutIds.fragment_contacts);
			layoutTags.put("layout/fragment_default_station_selection_0", LayoutIds.fragment_default_station_selection);
			layoutTags.put("layout/fragment_favourite_tracks_0", LayoutIds.fragment_favourite_tracks);
			layoutTags.put("layout/fragment_frequencies_0", LayoutIds.fragment_frequencies);
			layoutTags.put("layout/fragment_home_0", LayoutIds.fragment_home);
			layoutTags.put("layout/fragment_home2_0", LayoutIds.fragment_home2);
			layoutTags.put("layout/fragment_home2_pager_0", LayoutIds.fragment_home2_pager);
			layoutTags.put("layout/fragment_news_0", LayoutIds.fragment_news);
			layoutTags.put("layout/fragment_news_detail_0", LayoutIds.fragment_news_detail);
			layoutTags.put("layout/fragment_news_detail_pager_0", LayoutIds.fragment_news_detail_pager);
			layoutTags.put("layout/fragment_news_feed_0", LayoutIds.fragment_news_feed);
			layoutTags.put("layout/fragment_news_search_0", LayoutIds.fragment_news_search);
			layoutTags.put("layout/fragment_on_demand_0", LayoutIds.fragment_on_demand);
			layoutTags.put("layout/fragment_on_demand_channels_0", LayoutIds.fragment_on_demand_channels);
			layoutTags.put("layout/fragment_on_demand_downloads_0", LayoutIds.fragment_on_demand_downloads);
			layoutTags.put("layout/fragment_on_demand_search_0", LayoutIds.fragment_on_demand_search);
			layoutTags.put("layout/fragment_other_apps_0", LayoutIds.fragment_other_apps);
			layoutTags.put("layout/fragment_privacy_policy_0", LayoutIds.fragment_privacy_policy);
			layoutTags.put("layout/fragment_privacy_policy_uninstall_0", LayoutIds.fragment_privacy_policy_uninstall);
			layoutTags.put("layout/fragment_record_message_0", LayoutIds.fragment_record_message);
			layoutTags.put("layout/fragment_schedule_0", LayoutIds.fragment_schedule);
			layoutTags.put("layout/fragment_schedule_day_0", LayoutIds.fragment_schedule_day);
			layoutTags.put("layout/fragment_schedule_detail_0", LayoutIds.fragment_schedule_detail);
			// This is the last layout of the first block: its id maps to 50 in layoutIdMap. The
			// entry below maps to 51.
			layoutTags.put("layout/fragment_schedule_detail_pager_0", LayoutIds.fragment_schedule_detail_pager);
			layoutTags.put("layout/fragment_settings_0", LayoutIds.fragment_settings);
			layoutTags.put("layout/fragment_sleep_timer_0", LayoutIds.fragment_sleep_timer);
			layoutTags.put("layout/fragment_social_0", LayoutIds.fragment_social);
			layoutTags.put("layout/fragment_stations_0", LayoutIds.fragment_stations);
			layoutTags.put("layout/fragment_tracks_0", LayoutIds.fragment_tracks);
			layoutTags.put("layout/fragment_video_0", LayoutIds.fragment_video);
			layoutTags.put("layout/fragment_web_view_0", LayoutIds.fragment_web_view);
			layoutTags.put("layout/fragment_you_tube_0", LayoutIds.fragment_you_tube);
			layoutTags.put("layout/fragment_you_tube_detail_0", LayoutIds.fragment_you_tube_detail);
			layoutTags.put("layout/fragment_you_tube_detail_pager_0", LayoutIds.fragment_you_tube_detail_pager);
			layoutTags.put("layout/fragment_you_tube_feed_0", LayoutIds.fragment_you_tube_feed);
			layoutTags.put("layout/home_content_belt_advert_0", LayoutIds.home_content_belt_advert);
			layoutTags.put("layout/home_content_belt_catchup_item_view_theme_one_0", LayoutIds.home_content_belt_catchup_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_catchup_item_view_theme_three_0", LayoutIds.home_content_belt_catchup_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_catchup_item_view_theme_two_0", LayoutIds.home_content_belt_catchup_item_view_theme_two);
			layoutTags.put("layout/home_content_belt_news_item_view_theme_one_0", LayoutIds.home_content_belt_news_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_news_item_view_theme_three_0", LayoutIds.home_content_belt_news_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_news_item_view_theme_two_0", LayoutIds.home_content_belt_news_item_view_theme_two);
			layoutTags.put("layout/home_content_belt_od_channel_item_view_theme_one_0", LayoutIds.home_content_belt_od_channel_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_od_item_view_theme_one_0", LayoutIds.home_content_belt_od_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_od_item_view_theme_three_0", LayoutIds.home_content_belt_od_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_od_item_view_theme_two_0", LayoutIds.home_content_belt_od_item_view_theme_two);
			layoutTags.put("layout/home_content_belt_schedule_item_view_theme_one_0", LayoutIds.home_content_belt_schedule_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_schedule_item_view_theme_three_0", LayoutIds.home_content_belt_schedule_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_schedule_item_view_theme_two_0", LayoutIds.home_content_belt_schedule_item_view_theme_two);
			layoutTags.put("layout/home_content_belt_social_item_view_0", LayoutIds.home_content_belt_social_item_view);
			layoutTags.put("layout/home_content_belt_social_profiles_0", LayoutIds.home_content_belt_social_profiles);
			layoutTags.put("layout/home_content_belt_stations_item_view_theme_four_0", LayoutIds.home_content_belt_stations_item_view_theme_four);
			layoutTags.put("layout/home_content_belt_stations_item_view_theme_one_0", LayoutIds.home_content_belt_stations_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_stations_item_view_theme_three_0", LayoutIds.home_content_belt_stations_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_stations_item_view_theme_two_0", LayoutIds.home_content_belt_stations_item_view_theme_two);
			layoutTags.put("layout/home_content_belt_theme_one_0", LayoutIds.home_content_belt_theme_one);
			layoutTags.put("layout/home_content_belt_theme_three_0", LayoutIds.home_content_belt_theme_three);
			layoutTags.put("layout/home_content_belt_theme_two_0", LayoutIds.home_content_belt_theme_two);
			layoutTags.put("layout/home_content_belt_track_item_view_theme_one_0", LayoutIds.home_content_belt_track_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_track_item_view_theme_three_0", LayoutIds.home_content_belt_track_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_track_item_view_theme_two_0", LayoutIds.home_content_belt_track_item_view_theme_two);
			layoutTags.put("layout/home_content_belt_web_item_view_theme_one_0", LayoutIds.home_content_belt_web_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_web_item_view_theme_three_0", LayoutIds.home_content_belt_web_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_web_item_view_theme_two_0", LayoutIds.home_content_belt_web_item_view_theme_two);
			layoutTags.put("layout/home_content_belt_yt_item_view_theme_one_0", LayoutIds.home_content_belt_yt_item_view_theme_one);
			layoutTags.put("layout/home_content_belt_yt_item_view_theme_three_0", LayoutIds.home_content_belt_yt_item_view_theme_three);
			layoutTags.put("layout/home_content_belt_yt_item_view_theme_two_0", LayoutIds.home_content_belt_yt_item_view_theme_two);
			layoutTags.put("layout/home_drawer_layout_content_0", LayoutIds.home_drawer_layout_content);
			layoutTags.put("layout/home_hero_default1_0", LayoutIds.home_hero_default1);
			layoutTags.put("layout/home_hero_default2_0", LayoutIds.home_hero_default2);
			layoutTags.put("layout/home_hero_image1_0", LayoutIds.home_hero_image1);
			layoutTags.put("layout/home_hero_latest_podcast1_0", LayoutIds.home_hero_latest_podcast1);
			layoutTags.put("layout/home_hero_layout_0", LayoutIds.home_hero_layout);
			// This is the last layout routed to bindLayoutsSecond, internal id 100. The next entry
			// is handled by bindLayoutsThird.
			layoutTags.put("layout/home_hero_now_playing1_0", LayoutIds.home_hero_now_playing1);
			layoutTags.put("layout/home_hero_now_playing2_0", LayoutIds.home_hero_now_playing2);
			layoutTags.put("layout/home_hero_now_playing3_0", LayoutIds.home_hero_now_playing3);
			layoutTags.put("layout/home_hero_options_horizontal_0", LayoutIds.home_hero_options_horizontal);
			layoutTags.put("layout/home_hero_podcasts1_0", LayoutIds.home_hero_podcasts1);
			layoutTags.put("layout/home_hero_schedule1_0", LayoutIds.home_hero_schedule1);
			layoutTags.put("layout/home_hero_tracks1_0", LayoutIds.home_hero_tracks1);
			layoutTags.put("layout/home_hero_video1_0", LayoutIds.home_hero_video1);
			layoutTags.put("layout/home_hero_weblink1_0", LayoutIds.home_hero_weblink1);
			layoutTags.put("layout/home_two_hero_layout_0", LayoutIds.home_two_hero_layout);
			layoutTags.put("layout/home_two_hero_now_playing_0", LayoutIds.home_two_hero_now_playing);
			layoutTags.put("layout/home_two_hero_video_0", LayoutIds.home_two_hero_video);
			layoutTags.put("layout/menu_grid_cell_0", LayoutIds.menu_grid_cell);
			layoutTags.put("layout/menu_list_row_0", LayoutIds.menu_list_row);
			layoutTags.put("layout/news_item_view_advert_0", LayoutIds.news_item_view_advert);
			layoutTags.put("layout/news_item_view_theme_one_0", LayoutIds.news_item_view_theme_one);
			layoutTags.put("layout/news_item_view_theme_three_0", LayoutIds.news_item_view_theme_three);
			layoutTags.put("layout/news_item_view_theme_two_0", LayoutIds.news_item_view_theme_two);
			layoutTags.put("layout/od_channel_item_theme_one_0", LayoutIds.od_channel_item_theme_one);
			layoutTags.put("layout/od_channel_item_theme_three_0", LayoutIds.od_channel_item_theme_three);
			layoutTags.put("layout/od_channel_item_theme_two_0", LayoutIds.od_channel_item_theme_two);
			layoutTags.put("layout/on_demand_item_theme_one_0", LayoutIds.on_demand_item_theme_one);
			layoutTags.put("layout/on_demand_item_theme_three_0", LayoutIds.on_demand_item_theme_three);
			layoutTags.put("layout/on_demand_item_theme_two_0", LayoutIds.on_demand_item_theme_two);
			layoutTags.put("layout/on_demand_item_view_advert_0", LayoutIds.on_demand_item_view_advert);
			layoutTags.put("layout/other_apps_grid_cell_0", LayoutIds.other_apps_grid_cell);
			// The playbar tag is the one both getDataBinder overloads accept for internal id 126.
			layoutTags.put("layout/playbar_0", LayoutIds.playbar);
			layoutTags.put("layout/schedule_catchup_item_row_0", LayoutIds.schedule_catchup_item_row);
			layoutTags.put("layout/schedule_episode_item_0", LayoutIds.schedule_episode_item);
			layoutTags.put("layout/search_view_0", LayoutIds.search_view);
			layoutTags.put("layout/setting_link_row_0", LayoutIds.setting_link_row);
			layoutTags.put("layout/setting_row_0", LayoutIds.setting_row);
			layoutTags.put("layout/social_item_row_0", LayoutIds.social_item_row);
			layoutTags.put("layout/station_item_grid_cell_0", LayoutIds.station_item_grid_cell);
			layoutTags.put("layout/station_switcher_0", LayoutIds.station_switcher);
			layoutTags.put("layout/toolbar_common_actions_0", LayoutIds.toolbar_common_actions);
			layoutTags.put("layout/track_item_view_advert_0", LayoutIds.track_item_view_advert);
			layoutTags.put("layout/track_item_view_theme_one_0", LayoutIds.track_item_view_theme_one);
			layoutTags.put("layout/track_item_view_theme_three_0", LayoutIds.track_item_view_theme_three);
			layoutTags.put("layout/track_item_view_theme_two_0", LayoutIds.track_item_view_theme_two);
			layoutTags.put("layout/yt_item_theme_one_0", LayoutIds.yt_item_theme_one);
			layoutTags.put("layout/yt_item_theme_three_0", LayoutIds.yt_item_theme_three);
			// This is the last of 142 entries. The entry count here, the puts in layoutIdMap and
			// the switch cases must agree for every layout to be reachable in both directions.
			layoutTags.put("layout/yt_item_theme_two_0", LayoutIds.yt_item_theme_two);
		}
	}
}
