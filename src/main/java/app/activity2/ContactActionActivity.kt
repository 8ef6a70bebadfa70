/*
 * Base activity that carries out the page actions its screens request. It launches the share
 * sheet, downloads, the action bottom sheet, email, WhatsApp, SMS, the dialer, the browser, the
 * store page and the video screen. Each contact action hands this activity to its intent object
 * first, then dispatches an analytics event tagged with the current lifecycle fragment's class and
 * the current station name. Browser, store and video screens all go through one result launcher
 * whose result is dropped. The other page actions are empty overrides, apart from
 * openEmailChooser, which forwards to showRecordAudio. onCreate installs the back handler, styles
 * the status bar and configures the subclass's content fragment, so contentFragment must be ready
 * by then.
 */
package app.activity2

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import analytics.Analytics2
import app.activity.BaseActivity
import app.analytics.AnalyticsManager
import app.analytics.AnalyticsManager.EventType
import app.analytics.AnalyticsManager.PlaceholderKey
import app.download2.DownloadManager
import app.imageload.DefaultRequestFactory
import app.feature2.PageActions
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent
import app.ui.actionsheet.ActionBottomSheetFragment
import app.ui.actionsheet.ActionSheetListener
import app.ui.util.setStatusBarAppearance
import app.util.log.logWarnWithThrowable
import com.renvolia.framework.fragments.ContentFragment
import com.renvolia.framework.fragments.FragmentConfigurator
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.activity.video.VideoActivity
import download.DownloadRequest
import fragment.FragmentHost
import framework.utils.extensions.toColor
import metadata.MetadataAction
import metadata.ShareMetadata

abstract class ContactActionActivity : BaseActivity(), ActionSheetListener, PageActions {

    /**
     * An activity can also be used to obtain a result, much like calling a function
     * here we don't really care about the result, just being notified once it is complete
     */
    protected val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result -> handleActivityResult(result) }

    /**
     * Supplied by each subclass; onCreate configures its transactions and fragments, and by
     * default it also serves as the contentNavigator that back handling consults.
     */
    abstract val contentFragment: ContentFragment
    /**
     * Open so a subclass can point back handling at a different host than contentFragment.
     */
    open val contentNavigator: FragmentHost
        get() = contentFragment

    fun onShareTrack(shareTask: ShareSheet) {
        shareTask.share(this, DefaultRequestFactory())
    }

    fun onDownload(downloadRequest: DownloadRequest) {
        DownloadManager.startDownload(downloadRequest, this)
    }

    /**
     * The sheet is given this activity as its ActionSheetListener and is shown on the support
     * fragment manager under a fixed tag.
     */
    fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>) {
        val actionsSheet = ActionBottomSheetFragment.newInstance(metadata, actions, this)
        actionsSheet
            .show(
                supportFragmentManager,
                "ActionBottomSheetFragment"
            )
    }

    /**
     * Sends the email and reports it to analytics
     */
    override fun openEmail(email: EmailIntent) {
        email.send(this)

        val analyticsManager = AnalyticsManager
        // The event is dispatched only after send returns; there is no catch here, so if send
        // throws, no event is recorded.
        analyticsManager.dispatchEvent(
            Analytics2.newEvent(
                EventType.CONTACT_EMAIL_SENT,
                AppLifecycleManager.fragment?.javaClass
            ).apply {
                // With no current station, the placeholder gets an empty name rather than null.
                placeHolders[PlaceholderKey.STATION_NAME] = AppCore.currentStation?.name?:""
            }
        )
    }

    override fun openOtherApp(packageName: String?) {
    }

    override fun openExternalBrowser(url: String) {
        try {
            // The view intent goes through the shared result launcher; if launching throws, the
            // catch below skips the analytics event and only logs a warning.
            activityResultLauncher.launch(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(url)
                )
            )

            val analyticsManager = AnalyticsManager
            analyticsManager.dispatchEvent(
                Analytics2.newEvent(
                    EventType.EXTERNAL_NAVIGATION,
                    AppLifecycleManager.fragment?.javaClass
                ).apply {
                    // This event records the full URL, whereas the contact events record the
                    // station name.
                    placeHolders[PlaceholderKey.EXTERNAL_URL] = url
                }
            )
        } catch (e: Exception) {
            logWarnWithThrowable(e, "Could not open external browser")
        }
    }

    /**
     * Opens WhatsApp for the user to send a message
     */
    override fun openWhatsApp(whatsApp: WhatsAppIntent) {
        // Same pattern as openEmail: the intent opens first, then the WhatsApp event carries the
        // station name.
        whatsApp.open(this)

        val analyticsManager = AnalyticsManager
        analyticsManager.dispatchEvent(
            Analytics2.newEvent(
                EventType.CONTACT_WHATS_APP_SENT,
                AppLifecycleManager.fragment?.javaClass
            ).apply {
                placeHolders[PlaceholderKey.STATION_NAME] = AppCore.currentStation?.name?:""
            }
        )
    }

    override fun showTracks() {
    }

    override fun showFavourites() {
    }

    override fun showCategorySettings() {
    }

    override fun showPreferences() {
    }

    override fun setSleepTimer(hours: Int, minutes: Int) {
    }

    protected open fun registerBackHandler() {
        // The callback is always enabled and tied to this activity's lifecycle, so it receives
        // every back press. It finishes the activity only when the content navigator reports
        // itself disabled; otherwise this callback does nothing further with the press.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                if (!contentNavigator.isEnabled()) {
                    finish()
                }
            }
        })
    }

    /**
     * Sends the SMS with the given message
     */
    override fun sendSms(telephone: DialerIntent, message: String) {
        // The message is sent before the SMS event is dispatched, so a throwing send leaves no
        // event.
        telephone.sendSms(this, message)

        val analyticsManager = AnalyticsManager
        analyticsManager.dispatchEvent(
            Analytics2.newEvent(
                EventType.CONTACT_SEND_SMS_SENT,
                AppLifecycleManager.fragment?.javaClass
            ).apply {
                placeHolders[PlaceholderKey.STATION_NAME] = AppCore.currentStation?.name?:""
            }
        )
    }

    /**
     * Pulls up dialer to call the telephone number
     */
    override fun callTelephone(telephone: DialerIntent) {
        // The dialer opens first, then the call event is dispatched with the station name.
        telephone.dial(this)

        val analyticsManager = AnalyticsManager
        analyticsManager.dispatchEvent(
            Analytics2.newEvent(
                EventType.CONTACT_CALL_SENT,
                AppLifecycleManager.fragment?.javaClass
            ).apply {
                placeHolders[PlaceholderKey.STATION_NAME] = AppCore.currentStation?.name?:""
            }
        )
    }

    override fun rateApp() {
        // Opens the store URL from AppCore through the same launcher; no analytics event is sent
        // for rating.
        activityResultLauncher.launch(
            Intent(
                Intent.ACTION_VIEW, Uri.parse(AppCore.getGooglePlayUrl())
            )
        )
    }

    fun onPlayback(
        videoUrl: String?,
        title: String?,
        imageUrl: String?,
        autoplay: Boolean
    ) {
        // The extras go into one bundle under fixed keys; null URLs or titles are stored as null
        // values rather than skipped.
        val intent = Intent(this, VideoActivity::class.java)
        val bundle = Bundle()
        bundle.putString("video_url", videoUrl)
        bundle.putString("title", title)
        bundle.putString("image_url", imageUrl)
        bundle.putBoolean("autoplay", autoplay)
        intent.putExtras(bundle)
        // Launched for a result, so the return lands in handleActivityResult, which ignores it.
        activityResultLauncher.launch(intent)
    }

    private fun handleActivityResult(result: ActivityResult?) {
        // the result is not used
    }



    //region Overrides
    override fun openEmailChooser(emailAddresses: Array<out String>) {
        // A chooser over the record emails is the record message screen, which a subclass shows.
        showRecordAudio()
    }

    override fun resumeFeed() {
    }
    override fun showContacts() {
    }

    override fun showFrequencies() {
    }

    override fun showWeb() {
    }

    override fun showSocial() {
    }

    override fun showDownloads() {
    }

    override fun openStationChange(stationId: String?) {
    }

    override fun openStation(stationId: String) {
    }

    override fun openFavourites(id: String?) {
    }

    override fun openOnDemand(id: String?, title: String?) {
    }

    override fun openNewsItem(newsId: String?, title:String?, length: Int) {
    }

    override fun showDefaultStationSettings() {
    }

    override fun showSchedule() {
    }

    override fun showHome() {
    }
    override fun showSettings() {
    }

    override fun showDefaultAlarmSettings() {
    }

    override fun stopPlayback() {
    }

    override fun searchOnDemand(query: String, category: String?) {
    }

    override fun openOnDemandSearch(webUrl: String, query: String?) {}
    override fun openOnDemandChannels(id: String?) {}

    override fun openNewsSearch(query: String, category: String?) {}

    override fun openYouTubeItem(videoId: String?, title: String?, length: Int) {}

    override fun onLinkTapped(webUrl: String, title: String?) {
    }

    override fun pauseFeed() {
    }

    override fun showAlarm() {
    }

    override fun showWeb(id: String?) {}
    override fun showNews(id: String?) {}
    override fun openNewsItemInWebView(webUrl: String, title: String?) {}
    override fun openScheduleDetail(dayOfYear: Int, startIndex: Int) {}
    override fun showHome2() {}
    override fun showRecordAudio() {}
    override fun showSleepTimer() {}
    override fun showYouTube(id: String?) {}
    override fun showOtherApps() {}
    override fun showStations() {}
    override fun showAreaSettings() {}
    //endregion


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; because registerBackHandler is open, a subclass override
        // also runs at this point.
        registerBackHandler()
        super.onCreate(savedInstanceState)
        // The status bar takes the style's primary background color, falling back to black when it
        // is missing. It uses the light appearance only for the LIGHT style type.
        AppCore.style.apply {
            this@ContactActionActivity.setStatusBarAppearance(
                primaryBackgroundColor?.toColor() ?: Color.BLACK,
                type == Styles.StyleType.LIGHT,
            )
        }

        // Both transaction and fragment configuration pass through FragmentConfigurator;
        // contentFragment is read here, so a subclass must have it available when onCreate runs.
        contentFragment.apply {
            configureTransactions {
                FragmentConfigurator.configure(this)
            }

            configureFragments {
                FragmentConfigurator.configure(this)
            }
        }
    }
}
