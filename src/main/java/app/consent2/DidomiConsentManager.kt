/*
 * Wraps the Didomi SDK as a consent handler. reset() starts SDK initialisation with the current
 * config, and the SDK's ready or error callback then stores the init state and broadcasts an INIT
 * event to registered listeners. Once initialised, showPreferences() and acceptAll() open SDK UI
 * on the host activity. Any later SDK event, and any failure or skip along those paths, ends with
 * a CONSENT_COMPLETE event. Completion is also written to private shared preferences, but only
 * after initPreferences() has opened them. Without a setConfig() call, reset() uses the default
 * config.
 */
package app.consent2

import android.content.Context
import android.content.SharedPreferences
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import consent.provider.ConsentProvider
import consent.state.ConsentHandler
import consent.state.ConsentListener
import consent.state.ConsentStatus
import consent.state.ConsentStatus.ConsentInitState
import io.didomi.sdk.exceptions.SdkException
import io.didomi.sdk.events.SdkEvent
import io.didomi.sdk.events.SdkEventListener
import io.didomi.sdk.Didomi
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import androidx.fragment.app.FragmentActivity as CompatibleActivity

object DidomiConsentManager : ConsentHandler<DidomiConfig>(), ConsentProvider {

    private var prefs: SharedPreferences? = null

    private var config: DidomiConfig = DidomiConfig.getDefault()

    /**
     * Copy-on-write lets dispatchEvent iterate while listeners are being added. For example, a
     * listener may register another listener inside onEvent without causing a
     * ConcurrentModificationException.
     */
    private val listeners: MutableList<ConsentListener> = CopyOnWriteArrayList(ArrayList<ConsentListener>())


    /**
     * Stays UNKNOWN until reset() fails or one of the SDK callbacks fires. acceptAll,
     * isConsentRequired, showPreferences and getConsentString touch the SDK only when this is
     * INITIALISED.
     */
    private var consentState: ConsentInitState = ConsentInitState.UNKNOWN

    private val eventListener = object : SdkEventListener {

        // The event is not inspected, so every SDK event both persists and broadcasts completion.
        override fun onEvent(event: SdkEvent) {
            completeConsent()
        }
    }


    fun initPreferences(context: Context) {
        WeakReference(context)
        // Until this runs, prefs is null and persistConsentComplete silently writes nothing.
        prefs = context.getSharedPreferences(
            "didomi_consent_setting_prefs",
            Context.MODE_PRIVATE
        )
    }

    override fun setConfig(config: DidomiConfig) {
        this.config = config
    }

    private fun onInitError() {
        logError(
            this@DidomiConsentManager,
            "Error initialising the Didomi SDK"
        )
        consentState = ConsentInitState.ERROR
        dispatchInitState(consentState)
    }

    private fun onInitSuccess() {
        logInfo(this@DidomiConsentManager, "Didomi SDK initialised successfully!")
        // The listener is added here rather than in reset(), so SDK events are observed only after
        // a successful initialisation.
        Didomi.getInstance().addEventListener(eventListener)
        consentState = ConsentInitState.INITIALISED
        dispatchInitState(consentState)
    }

    override fun initialise() {
        // Only drops the registered listeners; SDK initialisation happens in reset().
        listeners.clear()
    }

    override fun reset() {

        try {

            logInfo(this, "initialising Didomi SDK...")

            // Reads whatever config is set at call time, and applicationProvider is invoked at
            // this point.
            Didomi.getInstance().initialize(
                config.applicationProvider(),
                config.apiKey,
                config.privacyPolicyUrl,
                config.termsUrl,
                config.countryCode,
                config.debugEnabled,
                config.languageCode,
                config.noticeUrl
            )

            // The outcome arrives through these callbacks. Exceptions thrown synchronously by the
            // calls above fall into the catch block, which dispatches the same ERROR state.
            Didomi.getInstance().onError { onInitError() }
            Didomi.getInstance().onReady { onInitSuccess() }

        } catch (e: Exception) {
            logErrorWithThrowable(this, e, "Error while initializing the Didomi SDK")
            consentState = ConsentInitState.ERROR
            dispatchInitState(consentState)
        }

    }

    /**
     * Unlike showPreferences, the failure paths here only broadcast completion and do not persist
     * the flag.
     */
    override fun acceptAll() {
        if (consentState != ConsentInitState.INITIALISED) {
            logError(this, "Didomi SDK not initialised, state = ${consentState.name}")
            dispatchConsentComplete()
            return
        }

        val activity = config.activityHost?.activity
        // The SDK UI needs a FragmentActivity, so a null host, a null activity or a plain Activity
        // is treated as a failure.
        if (activity != null && activity is CompatibleActivity) {
            try {
                Didomi.getInstance().showPreferences(activity)
            } catch (e: SdkException) {
                logErrorWithThrowable(this, e, "Error starting UI")
                dispatchConsentComplete()
            }
        } else {
            logError(this, "No compatible activity found")
            dispatchConsentComplete()
        }
    }

    private fun dispatchConsentComplete() {
        val event = ConsentStatus(this, ConsentStatus.ConsentEvent.CONSENT_COMPLETE)
        dispatchEvent(event)
    }

    private fun dispatchEvent(event: ConsentStatus) {
        listeners.forEach { it.onEvent(event) }
    }

    private fun dispatchInitState(state: ConsentInitState) {
        val event = ConsentStatus(this, ConsentStatus.ConsentEvent.INIT, state)
        dispatchEvent(event)
    }

    override fun setInitState(listener: ConsentListener) {
        // Duplicate registrations are ignored, so each listener receives each event once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    /**
     * Returns false both when the SDK is not initialised and when it throws, so callers cannot
     * tell either case apart from a genuine answer that no consent is needed.
     */
    override fun isConsentRequired(): Boolean {
        if (consentState != ConsentInitState.INITIALISED) {
            logError(this, "Didomi SDK not initialised, state = ${consentState.name}")
            return false
        }
        var result = false

        try {
            result = Didomi.getInstance().shouldConsentBeCollected()
        } catch (e: SdkException) {
            logErrorWithThrowable(this, e, "Error determining if consent is required")
        }

        return result
    }

    override fun showPreferences() {
        if (consentState != ConsentInitState.INITIALISED) {
            logError(this, "Didomi SDK not initialised, state = ${consentState.name}")
            completeConsent()
            return
        }

        val activity = config.activityHost?.activity

        if (activity != null && activity is CompatibleActivity) {
            try {
                // When the SDK reports that no consent is needed, completion is persisted and
                // dispatched immediately and no UI is shown.
                if (!Didomi.getInstance().shouldConsentBeCollected()) {
                    logInfo(this, "shouldConsentBeCollected() == false")
                    completeConsent()
                } else {
                    logInfo(this, "Starting consent UI...")
                    Didomi.getInstance().setupUI(activity)
                }
            } catch (e: SdkException) {
                logErrorWithThrowable(this, e, "Error starting UI")
                completeConsent()
            }
        } else {
            logError(this, "No compatible activity found")
            completeConsent()
        }


    }

    private fun completeConsent() {
        persistConsentComplete()
        dispatchConsentComplete()
    }

    /**
     * Writes consent_complete=true asynchronously through apply(); nothing in this object reads
     * the value back.
     */
    private fun persistConsentComplete() {
        val mPrefs = prefs
        if (mPrefs != null) {
            val editor = mPrefs.edit()
            editor.putBoolean("consent_complete", true)
            editor.apply()
        }
    }

    override fun getInitState() = consentState

    /**
     * Returns the consent string from the SDK user status. It falls back to an empty string when
     * the SDK is not initialised, when the status is null, or when the string itself is null.
     */
    override fun getConsentString(): String {

        var result = ""

        if (consentState == ConsentInitState.INITIALISED) {
            val consent = Didomi.getInstance().getUserStatus()
            if (consent != null) {
                result = consent.consentString ?: ""
            }
        }

        return result
    }

}
