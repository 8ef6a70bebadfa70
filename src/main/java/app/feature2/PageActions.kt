package app.feature2

import app.share.DialerIntent
import app.share.EmailIntent
import app.share.WhatsAppIntent

/**
 * Actions that can be taken based upon pages
 */
interface PageActions {

    /*****************/
    /** Favourites on Demand */
    /*****************/

    /**
     * Show a list of favourites as per [featureId]
     */
    fun showFavourites()

    /**
     * Open the favourites page of [id]
     */
    fun openFavourites(id: String?)

    /*****************/
    /** On Demand */
    /*****************/

    /**
     * Search on demands in [featureId]
     */
    fun searchOnDemand(query: String, featureId: String?)

    /**
     * Show the on demand downloads
     */
    fun showDownloads()

    /**
     * Show an on demand as per [featureId]
     */
    fun openOnDemand(featureId: String?, feedId: String?)

    /**
     * Show on demands as per [featureId]
     */
    fun openOnDemandChannels(featureId: String?)

    /**
     * Open on demand search activity
     */
    fun openOnDemandSearch(featureId: String, query: String?)

    /*****************/
    /** Social */
    /*****************/

    /**
     * Show the social activity
     */
    fun showSocial()

    /**
     * Show the news search activity
     */
    fun openNewsSearch(query: String, featureId: String?)

    /**
     * Show the news feature [id]
     */
    fun showNews(id: String?)

    /*****************/
    /** News */
    /*****************/

    /**
     * Show the news item at [position] of [newsFeedId]
     */
    fun openNewsItem(featureId: String?, feedId: String?, selectedPosition: Int)

    /**
     * Open the news item [webUrl] in the web view
     */
    fun openNewsItemInWebView(webUrl: String, title: String?)

    /**
     * Open external browser [url]
     */
    fun openExternalBrowser(url: String)

    /*****************/
    /** Schedule */
    /*****************/

    /**
     * Show the schedule
     */
    fun showSchedule()

    /**
     * Show the schedule detail of [dayOfYear], starting at [startIndex]
     */
    fun openScheduleDetail(dayOfYear: Int, startIndex: Int)

    /*****************/
    /** Common */
    /*****************/

    /**
     * Show the home screen activity
     */
    fun showHome()

    /**
     * Show the second home screen
     */
    fun showHome2()

    /**
     * Ask for a rating of the app
     */
    fun rateApp()

    /**
     * Show the tracks activity
     */
    fun showTracks()

    /**
     * Show the settings activity
     */
    fun showSettings()

    /**
     * Show the contacts activity
     */
    fun showContacts()

    /**
     * Stop feed playback
     */
    fun stopPlayback()

    /**
     * Pause feed playback
     */
    fun pauseFeed()

    /**
     * Resume feed playback
     */
    fun resumeFeed()

    /*****************/
    /** Alarm */
    /*****************/
    /**
     * Show the alarm activity
     */
    fun showAlarm()

    /**
     * Show the default alarm settings
     */
    fun showDefaultAlarmSettings()

    /**
     * Show the record a new message activity
     */
    fun showRecordAudio()

    /**
     * Show the sleep timer
     */
    fun showSleepTimer()

    /**
     * Set sleep timer
     */
    fun setSleepTimer(hoursToSet: Int, minutesToSet: Int)

    /*****************/
    /** WEB */
    /*****************/

    /**
     * Show web links
     */
    fun showWeb()

    /**
     * Show the web feature [id]
     */
    fun showWeb(id: String?)

    /*****************/
    /** You Tube */
    /*****************/

    /**
     * Show you tube items as per [featureId]
     */
    fun openYouTubeItem(featureId: String?, feedId: String?, selectedPosition: Int)

    /**
     * Show the you tube feature [id]
     */
    fun showYouTube(id: String?)

    /*****************/
    /** Telephone */
    /*****************/

    /**
     * Show frequencies
     */
    fun showFrequencies()

    /**
     * Call telephone [intent]
     */
    fun callTelephone(intent: DialerIntent)

    /*****************/
    /** Email */
    /*****************/

    /**
     * Open email chooser [addressesList]
     */
    fun openEmailChooser(addressesList: Array<out String>)

    /**
     * Send email [intent]
     */
    fun openEmail(intent: EmailIntent)

    /*****************/
    /** SMS */
    /*****************/
    /**
     * Send SMS [intent]
     */
    fun sendSms(intent: DialerIntent, number: String)

    /*****************/
    /** WhatsApp */
    /*****************/
    /**
     * Opens WhatsApp with [intent]
     */
    fun openWhatsApp(intent: WhatsAppIntent)

    /*****************/
    /** Other Apps */
    /*****************/
    /**
     * Opens Other Apps Activity
     */
    fun showOtherApps()

    /**
     * Navigates from tracks browse-by-category to a post-category list page
     *
     * @param link the link that was clicked
     * @param title the display title to use on the next page
     */
    fun onLinkTapped(link: String, title: String?)

    /*****************/
    /** Stations */
    /*****************/

    /**
     * Opens Stations Page
     */
    fun showStations()

    /**
     * Open station change
     */
    fun openStationChange(stationName: String?)

    /**
     * Show the preferences activity
     */
    fun showPreferences()

    /*****************/
    /** Opening Applications */
    /*****************/

    /**
     * Opens other app as per [packageName]
     */
    fun openOtherApp(packageName: String?)

    /**
     * Open a specific station
     */
    fun openStation(stationId: String)

    /**
     * Show default station settings activity
     */
    fun showDefaultStationSettings()

    /**
     * Show category settings activity
     */
    fun showCategorySettings()

    /**
     * Show the area settings
     */
    fun showAreaSettings()
}
