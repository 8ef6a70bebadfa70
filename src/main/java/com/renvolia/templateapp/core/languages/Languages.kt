/*
 * Holds the strings of each language the feed supplies. Gson fills languages from the JSON,
 * getLanguage picks one entry by code, and callers read single keys from its Strings. The Strings
 * property names are the JSON keys themselves, matched exactly by Gson, so renaming one stops that
 * key from being read. DEFAULT_STRINGS is an instance in which every key reads null, since no
 * property of Strings has any other initial value.
 */
package com.renvolia.templateapp.core.languages

/**
 * The languages feed, read by Gson: {"languages": [{"code": "en", "strings": {...}}]}. Every string
 * is optional; a key missing from the feed reads null.
 */
class Languages {

    /**
     * Lives on the class, so it exists before any feed is parsed and is shared by all instances.
     */
    companion object {
        /**
         * Used until the feed has loaded, or when the current code has no entry.
         */
        val DEFAULT_STRINGS = Language.Strings()
    }

    /**
     * Stays null when the feed has no "languages" key; getLanguage then returns null for any code.
     */
    var languages: List<Language>? = null

    /**
     * The first entry whose code matches, ignoring case, or null.
     */
    fun getLanguage(code: String): Language? =
        languages?.firstOrNull { it.code.equals(code, ignoreCase = true) }

    class Language {
        /**
         * An entry whose code is null never matches, because the nullable equals returns false
         * against a non-null code; for example, getLanguage("EN") finds "en" but never an entry
         * with no code.
         */
        var code: String? = null
        /**
         * Null when an entry has a code but no strings object, so a Language that was found can
         * still carry no strings.
         */
        var strings: Strings? = null

        /**
         * A key missing from one language's object stays null even if another language defines it;
         * nothing here falls back between languages or to DEFAULT_STRINGS.
         */
        class Strings {
            var alarm_page_title: String? = null
            var alarm_repeat_everyday: String? = null
            var alarm_repeat_none: String? = null
            var alarm_repeat_weekdays: String? = null
            var alarm_repeat_weekends: String? = null
            /**
             * Short day names; the full names below are separate keys, and neither set is derived
             * from the other.
             */
            var day_sun: String? = null
            var day_mon: String? = null
            var day_tue: String? = null
            var day_wed: String? = null
            var day_thu: String? = null
            var day_fri: String? = null
            var day_sat: String? = null
            var day_sunday: String? = null
            var day_monday: String? = null
            var day_tuesday: String? = null
            var day_wednesday: String? = null
            var day_thursday: String? = null
            var day_friday: String? = null
            var day_saturday: String? = null
            var day_today: String? = null
            var day_tomorrow: String? = null
            var day_yesterday: String? = null
            var android_auto_on_demand_tab: String? = null
            var android_auto_station_tab: String? = null
            var android_permissions_confirmation: String? = null
            var android_permissions_location_request: String? = null
            var android_permissions_record_audio_request: String? = null
            var android_permissions_retry: String? = null
            var are_you_sure: String? = null
            var cancel: String? = null
            var ok: String? = null
            var error: String? = null
            var listen_live: String? = null
            var menu_other_stations: String? = null
            var misc_no_connection: String? = null
            var obtaining_location: String? = null
            var login_email_verification_continue: String? = null
            var all_downloads_complete: String? = null
            var default_station_set: String? = null
            var set_default_station: String? = null
            var favourite_tracks_no_data: String? = null
            var podcasts_no_data: String? = null
            var rss_no_data: String? = null
            var schedule_no_data: String? = null
            var social_no_data: String? = null
            var options_menu_call_studio: String? = null
            var options_menu_email: String? = null
            var options_menu_open_link: String? = null
            var options_menu_record_message: String? = null
            var options_menu_share: String? = null
            var options_menu_sms: String? = null
            var options_menu_whatsapp: String? = null
            var podcast_search_placeholder: String? = null
            var podcasts_channel_list_episodes: String? = null
            var podcasts_downloads: String? = null
            var podcasts_latest_episode: String? = null
            var podcasts_menu_option_download_cancel: String? = null
            var podcasts_menu_option_download_delete: String? = null
            var podcasts_menu_option_download_start: String? = null
            var podcasts_menu_option_play: String? = null
            var podcasts_menu_option_share: String? = null
            var privacy_consent_accept: String? = null
            var privacy_consent_accept_the_following: String? = null
            var privacy_consent_close_app: String? = null
            var privacy_consent_decline: String? = null
            var privacy_consent_declined_message: String? = null
            /**
             * Each _no_tos key is separate from its counterpart; nothing here picks between the
             * two or falls back from one to the other.
             */
            var privacy_consent_declined_message_no_tos: String? = null
            var privacy_consent_declined_title: String? = null
            var privacy_consent_location_message: String? = null
            var privacy_consent_location_title: String? = null
            var privacy_consent_message: String? = null
            var privacy_consent_message_no_tos: String? = null
            var privacy_consent_title: String? = null
            var record_page_title: String? = null
            var record_message_re_record: String? = null
            var record_message_terms: String? = null
            var record_press_record_start: String? = null
            var record_send: String? = null
            /**
             * Singular and plural suffixes are two keys; this class makes no choice between them
             * by count.
             */
            var rss_search_result_suffix: String? = null
            var rss_search_results_suffix: String? = null
            var schedule_programme_nowplaying: String? = null
            var schedule_programme_onair: String? = null
            var settings_menu_change_default_station: String? = null
            var settings_menu_option_privacy: String? = null
            var settings_menu_option_terms: String? = null
            var settings_page_title: String? = null
            var share_article_text: String? = null
            var share_podcast_text: String? = null
            var share_show_text: String? = null
            var share_station_text: String? = null
            var share_track_text: String? = null
            var sleep_timer_hour: String? = null
            var sleep_timer_minutes: String? = null
            var time_abbrev_day: String? = null
            var time_abbrev_hour: String? = null
            var time_abbrev_minute: String? = null
            var time_abbrev_second: String? = null
            var track_added_to_favourites: String? = null
            var track_removed_from_favourites: String? = null
            /**
             * A new feed key needs a property of the same name here to be read; Gson skips keys it
             * has no property for.
             */
            var remove_favourite: String? = null
        }
    }
}
