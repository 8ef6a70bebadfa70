/*
 * Routes navigation requests to a PageActions receiver. handlePage hands any non-null feature to
 * dispatchFeature, which picks the action by feature type and, for some types, by the requested
 * page and a cast of the loose content argument. With no feature, only the settings pages and
 * station change are handled. Feature, feed and actions live in the singleton's private fields,
 * and every call goes through actions?, so actions must be set before handlePage has any effect.
 */
package app.feature2

import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.Station.Link
import com.renvolia.templateapp.core.youtube.SelbeRelRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.WhatsAppIntent
import contact.Contact.ContactType
import contact.ContactMenu

object FeatureNavigator : PageNavigator {
    /**
     * The backing state is process-wide because the navigator is an object, so whoever sets
     * feature last sets it for every caller.
     */
    private var currentFeature: Station.Feature? = null

    override var feature: Station.Feature?
        get() = currentFeature
        set(value) {
            currentFeature = value
        }

    private var currentFeed: Station.Feed? = null

    override var feed: Station.Feed?
        get() = currentFeed
        set(value) {
            currentFeed = value
        }

    private var listener: PageActions? = null

    override var actions: PageActions?
        get() = listener
        set(value) {
            listener = value
        }

    override val listeners: ArrayList<PageNavigator.PageListener> = arrayListOf()
        get() = field

    /**
     * The page is not stored: reads always give NOT_DEFINED and writes are dropped, so the page to
     * act on must be passed to handlePage.
     */
    override var page: PageNavigator.Page
        get() = PageNavigator.Page.NOT_DEFINED
        set(value) {}

    /**
     * The content o is cast per case, and when it is missing or of another type most branches do
     * nothing instead of falling back; any feature type not listed is ignored.
     */
    private fun <ContentType> dispatchFeature(
        page: PageNavigator.Page,
        feature: Station.Feature,
        feed: Station.Feed?,
        o: ContentType?
    ) {
        when (feature.type) {
            FeatureType.STATIONS -> {
                actions?.showStations()
            }
            FeatureType.TRACK -> {
                actions?.showTracks()
            }
            FeatureType.RATE -> {
                actions?.rateApp()
            }
            FeatureType.FAVOURITES -> {
                actions?.showFavourites()
            }
            FeatureType.RECORD_AUDIO -> {
                actions?.showRecordAudio()
            }
            FeatureType.CONTACT -> {
                val menu = ContactMenu.items
                // A null menu counts as zero items and does nothing; with 3 items the contact list
                // opens, and with exactly 1 that contact's action runs directly.
                val size = menu?.size ?: 0
                if (size > 1) {
                    actions?.showContacts()
                } else if (size == 1) {
                    menu?.single()?.let { contact ->
                        when (contact.type) {
                            ContactType.CALL -> {
                                // The return leaves dispatchFeature with no action when no
                                // telephone number is configured; the WhatsApp, SMS and email
                                // branches do the same.
                                val telephone = AppCore.telephone ?: return
                                actions?.callTelephone(DialerIntent(telephone))
                            }
                            ContactType.WHATSAPP -> {
                                val whatsApp = AppCore.whatsApp ?: return
                                actions?.openWhatsApp(WhatsAppIntent(whatsApp))
                            }
                            ContactType.SMS -> {
                                val smsNumber = AppCore.smsNumber ?: return
                                val smsPrefix = AppCore.smsPrefix
                                // A missing SMS prefix is passed as an empty string rather than
                                // stopping the SMS.
                                actions?.sendSms(DialerIntent(smsNumber), smsPrefix ?: "")
                            }
                            ContactType.EMAIL -> {
                                val stationEmail = AppCore.stationEmail ?: return
                                actions?.openEmail(EmailIntent(arrayOf(stationEmail)))
                            }
                            ContactType.RECORD -> {
                                // RECORD has no null guard here and hands recordAudioUrls over as
                                // they are.
                                actions?.openEmailChooser(AppCore.recordAudioUrls)
                            }
                            else -> {}
                        }
                    }
                }
            }
            FeatureType.ALARM -> {
                actions?.showAlarm()
            }
            FeatureType.OTHER_APPS -> {
                actions?.showOtherApps()
            }
            FeatureType.YOUTUBE -> {
                when (page) {
                    // Only the detail page with a YouTubeItem opens an item; the detail page with
                    // any other content does nothing, while every other page shows the feature's
                    // listing.
                    PageNavigator.Page.YOU_TUBE_ITEM_DETAIL -> {
                        (o as? YouTubeItem)?.let { youTubeItem ->
                            var index = -1

                            /*
                          get YouTube item position
                         */
                            val feedId = feed?.id
                            if (feedId != null) {
                                val result = SelbeRelRepo.getYouTubeItemsFor(feedId)
                                val items = result?.value
                                // indexOf relies on item equality, so the third item gives 2; the
                                // position stays -1 when there is no feed, the repo gives no list,
                                // or the item is not in it.
                                index = items?.indexOf(youTubeItem) ?: -1
                            }

                            actions?.openYouTubeItem(
                                featureId = feature.id,
                                feedId = if (feed != null) feed.id else null,
                                selectedPosition = index
                            )
                        }
                    }
                    else -> {
                        actions?.showYouTube(feature.id)
                    }
                }
            }
            FeatureType.HOME -> {
                actions?.showHome()
            }
            // MGS features are accepted but trigger nothing.
            FeatureType.MGS -> {
            }
            FeatureType.RSS -> {
                when (page) {
                    PageNavigator.Page.NEWS_ITEM_DETAIL -> {
                        (o as? NewsItem)?.let { newsItem ->
                            when {
                                // Checked first: an item flagged for the external browser opens
                                // the URL held in item.genre even if the feature asks for a native
                                // view, and with no genre nothing happens.
                                newsItem.shouldOpenInExternalBrowser() == true -> {
                                    newsItem.item.genre?.let { url -> actions?.openExternalBrowser(url) }
                                }
                                // The native view opens the item by its position in the feed,
                                // found the same way as for YouTube items.
                                feature.useNativeView == true -> {
                                    var index = -1

                                    /*
                                    get news item position
                                   */
                                    val feedId = feed?.id
                                    if (feedId != null) {
                                        val result = NewsFeedRepo.getNewsItemsForFeed(feedId)
                                        val items = result?.value
                                        index = items?.indexOf(newsItem) ?: -1
                                    }

                                    actions?.openNewsItem(
                                        featureId = feature.id,
                                        feedId = if (feed != null) feed.id else null,
                                        selectedPosition = index
                                    )
                                }
                                else -> {
                                    // The fallback shows genre as the URL in a web view, with
                                    // artist as the second argument; an item without genre is
                                    // skipped.
                                    newsItem.item.genre?.let { url ->
                                        actions?.openNewsItemInWebView(
                                            url, newsItem.item.artist
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Search needs the query as a String in o; anything else does nothing.
                    PageNavigator.Page.NEWS_SEARCH -> {
                        (o as? String)?.let { query ->
                            actions?.openNewsSearch(query, feature.id)
                        }
                    }
                    else -> {
                        actions?.showNews(feature.id)
                    }
                }
            }
            FeatureType.ON_DEMAND -> {
                when (page) {
                    PageNavigator.Page.ON_DEMAND -> {
                        // An ON_DEMAND page request opens that feed only when a feed was passed;
                        // otherwise nothing opens.
                        if (page == PageNavigator.Page.ON_DEMAND && feed != null) {
                            actions?.openOnDemand(feature.id, feed.id)
                        }
                    }
                    else -> {
                        val feeds = feature.feeds
                        // A feature with exactly one feed skips the channel list and opens that
                        // feed directly; null feeds, or 0 or 2 or more feeds, show the channels.
                        if (feeds?.size == 1) {
                            actions?.openOnDemand(feature.id, feeds.single().id)
                        } else {
                            actions?.openOnDemandChannels(feature.id)
                        }
                    }
                }
            }
            FeatureType.SLEEP_TIMER -> {
                actions?.showSleepTimer()
            }
            FeatureType.WEB -> {
                when (page) {
                    PageNavigator.Page.WEB -> {
                        // On the WEB page a Link opens with an empty string when its url is null,
                        // and any other content falls back to the web feature.
                        if (o is Link) {
                            actions?.onLinkTapped(o.url ?: "", o.title)
                        } else {
                            actions?.showWeb(feature.id)
                        }
                    }
                    else -> {
                        actions?.showWeb(feature.id)
                    }
                }
            }
            FeatureType.SCHEDULE -> {
                when (page) {
                    // Schedule detail expects o as a Pair of two Ints, e.g. Pair(3, 60) gives
                    // openScheduleDetail(3, 60); any other shape, such as a String first value,
                    // does nothing.
                    PageNavigator.Page.SCHEDULE_DETAIL -> {
                        (o as? Pair<*, *>)?.let { offsetItem ->
                            (offsetItem.first as? Int)?.let { offset ->
                                (offsetItem.second as? Int)?.let { duration ->
                                    actions?.openScheduleDetail(offset, duration)
                                }
                            }
                        }
                    }
                    else -> {
                        actions?.showSchedule()
                    }
                }
            }
            FeatureType.SETTINGS -> {
                actions?.showSettings()
            }
            FeatureType.SOCIAL -> {
                when (page) {
                    // On the WEB page a SocialItem opens its linkUrl titled by the feature;
                    // without a linkUrl the return ends dispatch with no action.
                    PageNavigator.Page.WEB -> {
                        (o as? SocialItem)?.let { item ->
                            (item.linkUrl?.let { url ->
                                actions?.onLinkTapped(url, feature.title)
                            }) ?: return
                        }
                    }
                    else -> {
                        actions?.showSocial()
                    }
                }
            }
            // Terms and privacy act only when o carries the URL as a String, which opens with the
            // feature title.
            FeatureType.TERMS -> {
                (o as? String)?.let { url ->
                    actions?.onLinkTapped(url, feature.title)
                }
            }
            // Same rule as terms.
            FeatureType.PRIVACY -> {
                (o as? String)?.let { url ->
                    actions?.onLinkTapped(url, feature.title)
                }
            }
            FeatureType.FREQUENCIES -> {
                actions?.showFrequencies()
            }
            FeatureType.HOME2 -> {
                actions?.showHome2()
            }
            else -> {}
        }
    }

    /**
     * Handle page
     */
    override fun <ContentType> handlePage(
        page: PageNavigator.Page,
        feature: Station.Feature?,
        feed: Station.Feed?,
        o: ContentType?
    ) {
        // dispatchFeature returns Unit, which is non-null, so the when after ?: runs only when
        // feature itself is null.
        feature?.let { f ->
            dispatchFeature(page, f, feed, o)
        } ?: when (page) {
            PageNavigator.Page.AREA_SETTINGS -> {
                actions?.showAreaSettings()
            }
            PageNavigator.Page.DEFAULT_STATION_SETTINGS -> {
                actions?.showDefaultStationSettings()
            }
            PageNavigator.Page.CATEGORY_SETTINGS -> {
                actions?.showCategorySettings()
            }
            PageNavigator.Page.CMP_PREFERENCES -> {
                actions?.showPreferences()
            }
            PageNavigator.Page.STATION_CHANGE -> {
                (o as? String)?.let { id ->
                    actions?.openStation(id)
                    // After the station id is opened, this navigator is handed to
                    // PageNavigatorDefaults.clearListeners; a non-String o skips both steps.
                    PageNavigatorDefaults.clearListeners(this)
                }
            }
            else -> {}
        }
    }
}
