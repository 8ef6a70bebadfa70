/*
 * Merges twelve listener and host interfaces into one type. HomePagerFragment casts its host
 * context to it in onAttach and forwards every callback it receives there, so that host must
 * implement all twelve.
 */
package home.pager

import app.contacts.ContactsFragmentListener
import app.fragment.sleeptimer.SleepTimerHost
import app.hilt.fragment.HiltFragmentHost
import app.hilt.fragment2.Home2Listener
import app.ondemand.OnDemandChannelsListener
import app.stations.StationsHost
import downloads.DownloadListener
import feed.FeedListener
import news.NewsFragmentHost
import player.PlayerListener
import recordmessage.RecordMessageHost
import share.ShareActionListener

interface HomeListener : ContactsFragmentListener,
    ShareActionListener,
    NewsFragmentHost,
    DownloadListener,
    RecordMessageHost,
    PlayerListener,
    OnDemandChannelsListener,
    HiltFragmentHost,
    StationsHost,
    Home2Listener,
    SleepTimerHost,
    FeedListener
