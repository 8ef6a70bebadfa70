package app.core

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.adverts.contract.AdConfigStore
import app.adverts.contract.AdLoader
import app.adverts.contract.AdPresenter
import app.build.getStringField
import app.connectivity.NetworkErrorDialog
import app.connectivity.isOnline
import app.context2.AppContext
import app.dialog.ExitConfirmDialog
import app.hosts.HostRegistry
import app.radio.status.InitStatusListener
import app.util.log.logDebug
import app.util.log.logInfo
import configfeed.ConfigData
import configfeed.ConfigFeed
import feed.FeedResult
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import restriction.RestrictionChecker

/**
 * Core app specific functionality
 *
 * This handles the initialisation of the core components that make up
 * base functionality of the app.
 */
object AppCore : AdLoader<CoreConfig>, AdPresenter {

    /**
     * Must be set by init before load runs, because reading an unset lateinit throws. It is held
     * weakly so the context can still be collected.
     */
    lateinit var contextWR: WeakReference<Context>     // weak reference to context

    private var configFeed : ConfigFeed? = null             // the config feed

    private var configLoaded = false                        // true when the config feed has been loaded
    private var initStarted = false                         // true when initialisation has been started
    private var initRunning = false                         // true when initialisation is running

    /**
     * The app close behaviour for back presses and task removal
     */
    private var closeBehaviour: AdPresenter = DefaultAppCloseBehaviour()

    // the context held by the weak reference, if still available
    private fun getContext(): Context? {
        return contextWR.get()
    }

    override fun isReady(): Boolean {
        return configLoaded
    }

    override fun getStore(): AdConfigStore? {
        return configFeed?.getConfigData()
    }
    
    /**
     * Returns true if the configuration feed has been loaded, otherwise false
     */
    val isConfigLoaded: Boolean
        get() = configLoaded
    
    /**
     * Initialise with a context that is held as a weak reference.
     * @param context the context
     */
    fun init(context: Context) {
        logDebug(this, "init")
        contextWR = WeakReference(context)
    }

    /**
     * Clears the flags so the next load runs full initialisation again. The context and close
     * behaviour are kept.
     */
    fun shutdown() {
        configFeed?.stopFeed()

        configLoaded = false
        initStarted = false
        initRunning = false
    }

    override fun dismiss() {
        closeBehaviour.dismiss()
    }

    override fun canShow(activity: Activity): Boolean {
        return closeBehaviour.canShow(activity)
    }

    override fun load(coreConfig: CoreConfig, startupCallback: InitStatusListener) {

        // Only the first feed result reports to the caller; later results are handled with a null
        // listener.
        var cb: InitStatusListener? = startupCallback

        // don't start if the initialiser is already running
        if (initStarted) return
        // Set before the connectivity check so a second load during startup returns straight away.
        initStarted = true

        AppContext.tracker = coreConfig.logger
        logInfo(this, "Initialising core...")

        // connectivity check
        if (coreConfig.isConnectionRequired) {
            val context = getContext()
            // With no context the connectivity check is skipped and loading continues.
            if (context != null && !isOnline(context)) {
                logInfo(this, "Device is not connected and connection is required, showing connection dialog")
                if (showConnectionDialog(coreConfig, object : NetworkErrorDialog.RetryCallback {
                        override fun onRetry() {
                            load(coreConfig, startupCallback)
                        }
                    })) {
                    // Cleared so the retry's call to load gets past the guard above.
                    initStarted = false
                    return
                }
            }
        }

        // if already initialised, everything done here
        if (configLoaded) {
            // Reached on a later load after success, because initStarted is cleared once the
            // config is loaded.
            logInfo(this, "Initialisation canceled, already initialised")
            startupCallback.onStatus(InitStatusListener.InitStatus.ALREADY_INITIALISED)
            return
        }

        // Set close behaviour
        closeBehaviour = coreConfig.appCloseBehaviour

        logInfo(this, "Start monitoring for app closures...")
        // AppCore itself is handed over as the presenter, and its dismiss and canShow delegate to
        // the closeBehaviour set just above.
        coreConfig.lifecycleManager.setConfig(this)

        // init hosts
        val context = getContext()
        if (context != null) {
            HostRegistry.initHosts(context, CoreHostsConfig)
        }

        // start config feed
        configFeed = ConfigFeed(coreConfig.configFeedConfig)
        CoroutineScope(Dispatchers.Main).launch {

            logInfo(this, "Loading config feed...")

            // The feed can emit more than one result, and each is handled in turn until the
            // channel closes.
            configFeed?.startFeedAsync(this)?.consumeEach { result ->
                handleFeedItem(result, cb, coreConfig)
                cb = null
            }
        }
    }

    /**
     * Handles feed items.
     * @param result the current feed item
     */
    private fun handleFeedItem(
        result: FeedResult<ConfigData>,
        listener: InitStatusListener?,
        config: CoreConfig
    ) {
        val feedLoadStatus: ConfigData? = result.data

        // config feed has been loaded and contains data
        if (result.success == true && feedLoadStatus != null && !configLoaded) {
            logInfo(this@AppCore, "Config feed loaded")
            val restrictionChecker = RestrictionChecker(feedLoadStatus, contextWR)

            // Don't initialise everything on a restriction
            if (restrictionChecker.isRestricted) {
                logInfo(this@AppCore, "App has been disabled")
                // Marked loaded even when restricted, so later loads report ALREADY_INITIALISED.
                // The listener is not called for this result.
                configLoaded = true
                initStarted = false

                // show the dialog in the current activity
                config.lifecycleManager.activity?.let { activity ->
                    if (activity is AppCompatActivity) {
                        ExitConfirmDialog(restrictionChecker.restriction?.reason)
                            .show(activity.supportFragmentManager, "AppDisabledDialog")
                    }
                }

                // run the updater, but don't call the callback if restricted
                runUpdaters(config, feedLoadStatus) {}
            }

            // All systems go!
            else {
                configLoaded = true
                initStarted = false

                // run the updater
                runUpdaters(config, feedLoadStatus) {
                    listener?.onStatus(InitStatusListener.InitStatus.STATUS_INITIALISED)
                }
            }
        }
        // config feed load fail
        else if (result.success != true || feedLoadStatus == null) {
            // configLoaded is left as it was, so a retry after a failure before loading runs the
            // full init again.
            initStarted = false
            // run updaters even on fail
            runUpdaters(config, feedLoadStatus) {
                listener?.onStatus(InitStatusListener.InitStatus.STATUS_UNEXPECTED_ERROR)
            }
        }
    }

    /**
     * Kicks off the process to check for app updates
     * @param configData the loaded config data, if any
     */
    private fun runUpdaters(config: CoreConfig, configData: AdConfigStore?, updatersDone: () -> Unit) {

        // updaters are already running
        if (initRunning) return
        // A call made while updaters are running returns without invoking updatersDone, so its
        // listener is not notified.
        initRunning = true

        val context = getContext()
        if (context == null) {
            updatersDone()
            initRunning = false
        }
        else {
            // The same build type string is passed to every updater.
            val buildType = getStringField(context, "BUILD_TYPE")
            logInfo(context, "BuildType : $buildType")

            config.appUpdater.let { updaters ->
                if (updaters.isEmpty()) {
                    updatersDone()
                    initRunning = false
                } else {
                    // updatersDone runs once every updater has called back, in any order: with 3
                    // updaters, on the third callback. Until then initRunning stays true.
                    var updatedCount = 0
                    updaters.forEach { updater ->
                        updater.fetchUpdate(context, buildType, configData) {
                            updatedCount += 1
                            if (updatedCount >= updaters.size) {
                                updatersDone()
                                initRunning = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the connection missing dialog
     * @return true if the dialog was shown
     */
    private fun showConnectionDialog(config: CoreConfig, callback: NetworkErrorDialog.RetryCallback) : Boolean {
        val activity = config.lifecycleManager.activity
        // Needs an AppCompatActivity for its fragment manager. Returning false lets load carry on
        // without a connection.
        if (activity != null && activity is AppCompatActivity && !activity.supportFragmentManager.isStateSaved) {
            NetworkErrorDialog(callback)
                .show(activity.supportFragmentManager, "ConnectivityDialog")
            return true
        }
        return false
    }

}
