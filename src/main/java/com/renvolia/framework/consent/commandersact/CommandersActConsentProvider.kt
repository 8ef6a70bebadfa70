/*
 * Connects a consent SDK to the app's ConsentProvider interface as one process-wide object.
 * initContext must run first, because it fills the weak context reference and the private
 * preferences file. setConfig should come before init, because init's task reads the config to set
 * up and start the SDK. After that task, the state becomes INITIALISED and an INIT event goes out.
 * Most public calls check that state, and calls that cannot go on still send CONSENT_COMPLETE so
 * listeners are not left waiting.
 */
package com.renvolia.framework.consent.commandersact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import app.config.AppConfig
import com.zentatix.lib.core.TCDebug
import com.zentatix.lib.privacy.TCPrivacyCenter
import com.zentatix.lib.privacy.BaseActivity
import framework.utils.extensions.startTaskAsync
import consent.provider.ConsentProvider
import app.log.AppLogger
import app.util.log.logError
import app.util.log.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import consent.state.CommandersActConsentManager
import consent.state.ConsentListener
import consent.state.ConsentStatus
import app.build.getIntegerField
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object CommandersActConsentProvider : CommandersActConsentManager<AppConfig>(), ConsentProvider {
    /**
     * Weak, so this object does not keep a Context alive; lateinit, so reading it before
     * initContext throws UninitializedPropertyAccessException.
     */
    private lateinit var contextRef: WeakReference<Context>

    /**
     * Null until initContext runs; while null, consent reads as incomplete and every write is
     * dropped.
     */
    private var prefs: SharedPreferences? = null

    /**
     * In-memory copy of the consent_complete preference, loaded in init and changed by the accept
     * and reset paths.
     */
    private var consentGiven: Boolean = false

    private var config: AppConfig = AppConfig.default

    /**
     * Copy-on-write, so notify walks a snapshot, and a listener that adds or clears listeners
     * inside onEvent does not break the loop.
     */
    private val listeners: MutableList<ConsentListener> = CopyOnWriteArrayList<ConsentListener>(ArrayList())

    /**
     * Stays UNKNOWN until init's task finishes; every state check below compares only against
     * INITIALISED.
     */
    private var initState: ConsentStatus.ConsentInitState = ConsentStatus.ConsentInitState.UNKNOWN

    override fun init() {
        // Loaded before the SDK starts, so acceptAll sees consent stored in an earlier session and
        // does not dispatch again.
        consentGiven = getConsentComplete()
        setLogLevel(AppLogger.LogLevel.fromValue(getIntegerField(contextRef.get(), "LOG_LEVEL")))
        // The state change and the INIT event run on this main-dispatcher coroutine, only after
        // await returns.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val task = startTaskAsync {
                BaseActivity.getInstance().registerCallback(this@CommandersActConsentProvider)
                BaseActivity.getInstance().setPage(
                    config.pageIndex,
                    config.pageCount,
                    contextRef.get()?.applicationContext
                )
                BaseActivity.getInstance().setLanguageCode(config.languageCode)
                BaseActivity.getInstance().start()
                BaseActivity.getInstance().useMainScreen = true
            }
            task.await()
            logInfo("Commanders Act SDK initialised")
            initState = ConsentStatus.ConsentInitState.INITIALISED
            dispatchInit(initState)
        }
    }

    override fun withdrawAll() {
        // Clears the flag in memory and in preferences and sends no event; reset and rejectAll do
        // exactly the same.
        resetConsentFlag()
    }

    override fun reset() {
        resetConsentFlag()
    }

    override fun getInitState(): ConsentStatus.ConsentInitState = initState

    override fun ensureInitialised() {
        // Does not start init; when the SDK is not ready, it only releases waiting listeners by
        // sending CONSENT_COMPLETE.
        if (getInitState() != ConsentStatus.ConsentInitState.INITIALISED) {
            logError("Commanders Act SDK not initialised, state = ${getInitState().name}")
            dispatchConsentComplete()
        }
    }

    override fun addListener(listener: ConsentListener) {
        // Duplicates are found by equals, so adding the same listener again does not make it
        // receive each event twice.
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
    }

    override fun clearListeners() {
        listeners.clear()
    }

    override fun acceptAll(map: Map<String, String>) {
        // Only the first acceptance stores the flag and dispatches; when consentGiven is already
        // true, as on a second call, nothing is sent. The map argument is never read.
        if (!consentGiven) {
            completeConsent()
        }
        consentGiven = true
    }

    override fun rejectAll() {
        resetConsentFlag()
    }

    override fun isConsentRequired(): Boolean {
        return when (getInitState()) {
            // Required exactly when no completed consent is stored.
            ConsentStatus.ConsentInitState.INITIALISED -> !getConsentComplete()
            else -> {
                logError("Commanders Act SDK not initialised, state = ${getInitState().name}")
                // Before initialisation this answers false, so callers treat consent as not
                // needed.
                false
            }
        }
    }

    override fun showPreferences() {
        when (getInitState()) {
            ConsentStatus.ConsentInitState.INITIALISED -> {
                if (consentGiven) {
                    logInfo("Consent has already been given")
                    dispatchConsentComplete()
                    return
                }
                // When the activity does launch, no event is sent from here; completion is left to
                // later calls such as acceptAll.
                val currentActivity: Activity? = config.provider?.activity
                if (currentActivity == null) {
                    logError("No compatible activity found")
                    dispatchConsentComplete()
                    return
                }
                val intent = Intent(currentActivity, TCPrivacyCenter::class.java)
                currentActivity.startActivity(intent)
            }
            else -> {
                logError("Commanders Act SDK not initialised, state = ${getInitState().name}")
                dispatchConsentComplete()
            }
        }
    }

    override fun getTCData(): String {
        return when (getInitState()) {
            // Reads the IAB TCF string from default shared preferences; the result is empty when
            // the SDK is not initialised, when the context has been collected, or when nothing is
            // stored.
            ConsentStatus.ConsentInitState.INITIALISED -> contextRef.get()?.let { context ->
                val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                defaultPrefs.getString("IABTCF_TCString", "") ?: ""
            } ?: ""
            else -> ""
        }
    }

    /**
     * The consent string is the IAB TCF string that getTCData reads.
     */
    override fun getConsentString(): String = getTCData()

    fun initContext(context: Context) {
        // Must run before init and before any other call that reads contextRef.
        contextRef = WeakReference(context)
        prefs = context.getSharedPreferences("commanders_act_consent_setting_prefs", Context.MODE_PRIVATE)
    }

    override fun setConfig(config: AppConfig) {
        this.config = config
    }

    private fun resetConsentFlag() {
        consentGiven = false
        prefs?.let {
            val editor = it.edit()
            editor.putBoolean("consent_complete", consentGiven)
            editor.apply()
        }
    }

    private fun completeConsent() {
        setConsentComplete()
        dispatchConsentComplete()
    }

    private fun setConsentComplete() {
        val editor = prefs?.edit()
        editor?.putBoolean("consent_complete", true)
        editor?.apply()
    }

    override fun getConsentComplete(): Boolean {
        return prefs?.getBoolean("consent_complete", false) ?: false
    }

    /**
     * Maps the app's level onto Android Log priorities; NONE only turns notification logging off
     * and leaves the earlier debug level as it was.
     */
    private fun setLogLevel(logLevel: AppLogger.LogLevel) {
        when (logLevel) {
            AppLogger.LogLevel.VERBOSE -> {
                TCDebug.setDebugLevel(Log.VERBOSE)
                TCDebug.setNotificationLog(true)
            }

            AppLogger.LogLevel.DEBUG -> {
                TCDebug.setDebugLevel(Log.DEBUG)
                TCDebug.setNotificationLog(true)
            }

            AppLogger.LogLevel.INFO -> {
                TCDebug.setDebugLevel(Log.INFO)
                TCDebug.setNotificationLog(true)
            }

            AppLogger.LogLevel.WARNING -> {
                TCDebug.setDebugLevel(Log.WARN)
                TCDebug.setNotificationLog(true)
            }

            AppLogger.LogLevel.ERROR -> {
                TCDebug.setDebugLevel(Log.ERROR)
                TCDebug.setNotificationLog(true)
            }

            AppLogger.LogLevel.NONE -> TCDebug.setNotificationLog(false)
        }
    }

    private fun dispatchConsentComplete() {
        notify(
            ConsentStatus(
                source = this,
                consentEvent = ConsentStatus.ConsentEvent.CONSENT_COMPLETE
            )
        )
    }

    /**
     * Listeners run one after another on the calling thread, in the order they were added.
     */
    private fun notify(consentStatus: ConsentStatus) {
        listeners.forEach {
            it.onEvent(consentStatus)
        }
    }

    private fun dispatchInit(state: ConsentStatus.ConsentInitState) {
        notify(
            ConsentStatus(
                source = this,
                consentEvent = ConsentStatus.ConsentEvent.INIT,
                consentInitState = state
            )
        )
    }
}
