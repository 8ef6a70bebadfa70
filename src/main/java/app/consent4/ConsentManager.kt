/*
 * Chooses the consent platform from the startup CMP settings, configures it, and hands it to the
 * shared consent module, which then loads its consent form. It registers itself as a listener on
 * that module, so onEvent keeps a local copy of the latest event and init state for the getters
 * and waiters to read. With no platform and no privacy gate, it marks consent complete at once and
 * never touches the module. The waiters either answer immediately or poll those fields on the main
 * thread until a final value appears. release unregisters the listener and clears the fields.
 */
package app.consent4

import app.bootstrap.AppBootstrap
import app.consent.ConsentConfig as ConsentModule
import app.consent2.DidomiConfig
import app.consent2.DidomiConsentManager
import app.config.AppConfig
import app.util.log.logInfo
import kotlinx.coroutines.Dispatchers
import com.renvolia.framework.consent.commandersact.CommandersActConsentProvider
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import consent.provider.ConsentProvider
import consent.state.ConsentListener
import consent.state.ConsentStatus
import consent.state.ConsentStatus.ConsentEvent
import consent.state.ConsentStatus.ConsentInitState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ConsentManager : ConsentListener, ConsentProvider {

    /**
     * Has the consent module finished initialising, successfully or with an error.
     */
    private fun checkInitialised() = state == ConsentInitState.INITIALISED || state == ConsentInitState.ERROR

    /**
     * Kept from init so getConsentString can pick the matching provider later.
     */
    private var cmp: Startup.CMP? = null
    /**
     * Both fields start as UNKNOWN and return to UNKNOWN on release; only onEvent and the no-CMP
     * path in init change them.
     */
    private var state = ConsentInitState.UNKNOWN
    private var consentStatus = ConsentEvent.UNKNOWN

    /**
     * Retrieves the current consent status of the users response to the CMP.
     */
    fun getConsentStatus(): ConsentEvent = this.consentStatus


    /**
     * Every event overwrites consentStatus, but state changes only on INIT events. After an INIT
     * event, consentStatus therefore reads INIT until the next outcome event arrives.
     */
    override fun onEvent(evt: ConsentStatus) {
        consentStatus = evt.consentEvent
        if (consentStatus == ConsentEvent.INIT) state = evt.consentInitState
    }

    /**
     * Any other type, including a null cmp or the built-in gate, yields an empty string.
     */
    override fun getConsentString(): String = when (cmp?.type) {
        Startup.CMPType.COMMANDERS_ACT -> CommandersActConsentProvider.getConsentString()
        Startup.CMPType.DIDOMI -> DidomiConsentManager.getConsentString()
        else -> ""
    }

    /**
     * cmp is not cleared, so getConsentString still answers for the last configured platform after
     * release.
     */
    fun release() {
        app.consent.ConsentManager.removeListener(this)
        state = ConsentInitState.UNKNOWN
        consentStatus = ConsentEvent.UNKNOWN
    }

    fun init(cmp: Startup.CMP?) {
        logInfo(this, "init")

        this.cmp = cmp

        // Registered before the module is configured and loads its form, so events raised during
        // loading reach onEvent.
        app.consent.ConsentManager.addListener(this)

        val consentConfig = when (cmp?.type) {
            Startup.CMPType.COMMANDERS_ACT -> {
                logInfo(this, "App is using Commanders Act CMP")

                CommandersActConsentProvider.also {
                    // Missing or non-numeric ids become 0: for example, siteId "12" gives
                    // pageIndex 12, while null or "x" gives 0.
                    it.setConfig(
                        AppConfig(
                            provider = AppLifecycleManager,
                            pageIndex = cmp.siteId?.toIntOrNull() ?: 0,
                            pageCount = cmp.privacyId?.toIntOrNull() ?: 0,
                            languageCode = AppCore.languageCode ?: ""
                        )
                    )
                }.run { ConsentModule(this) }
            }
            Startup.CMPType.DIDOMI -> {
                logInfo(this, "App is using Didomi CMP")

                DidomiConsentManager.also {
                    // The application context is supplied as a lambda, so it is read when the
                    // provider asks for it rather than at this point.
                    it.setConfig(
                        DidomiConfig(
                            activityHost = AppLifecycleManager,
                            applicationProvider = { AppBootstrap.components?.context },
                            apiKey = cmp.didomiAPIKey ?: "",
                            languageCode = AppCore.languageCode ?: "",
                            noticeUrl = "YX3tDDb8"
                        )
                    )
                }.run { ConsentModule(this) }
            }
            else -> {
                logInfo(this, "App configured not to use a CMP")

                // Fall back to the built-in privacy gate when it is enabled
                if (AppCore.shouldShowPrivacyGate()) {
                    logInfo(this, "Default GDPR is enabled")

                    // The controller is wrapped the same way as the external providers, so the
                    // module drives the built-in gate through the same handler interface.
                    ConsentController.also {
                        it.setConfig(ConsentConfig())
                    }.run { ConsentModule(this) }
                } else null
            }
        }

        when (consentConfig) {
            // No module is configured, so no events will ever arrive. Setting final values here
            // lets both waiters return immediately.
            null -> {
                this.state = ConsentInitState.INITIALISED
                this.consentStatus = ConsentEvent.CONSENT_COMPLETE
            }
            else -> {
                app.consent.ConsentManager.also {
                    it.setConfig(consentConfig)
                }.loadConsentForm()
            }
        }
    }

    fun waitForComplete(onComplete: (Boolean) -> Unit) {
        // The fast path calls back at once on the caller's thread. CONSENT_COMPLETE_BLOCK is not
        // checked here, so a blocked outcome is reported from the coroutine on the main thread
        // instead.
        if (consentStatus == ConsentEvent.CONSENT_COMPLETE ||
            state == ConsentInitState.ERROR) {
            return onComplete(true)
        }

        // Each call starts its own coroutine on the main thread, so onComplete runs there, and the
        // loop ends only when a final status arrives.
        CoroutineScope(Dispatchers.Main).launch {
            var done = false
            while(!done) {
                // Polls every 300 ms. CONSENT_COMPLETE or an ERROR init gives true and
                // CONSENT_COMPLETE_BLOCK gives false; anything else keeps the loop running.
                if (getConsentStatus() == ConsentEvent.CONSENT_COMPLETE ||
                    state == ConsentInitState.ERROR) {
                    onComplete(true)
                    done = true
                }
                else if (getConsentStatus() == ConsentEvent.CONSENT_COMPLETE_BLOCK) {
                    onComplete(false)
                    done = true
                }
                // The delay also runs once after the callback, so the coroutine lingers 300 ms
                // before finishing.
                delay(300L)
            }
        }
    }

    /**
     * Uses the same polling pattern as waitForComplete, but waits only for the init state to
     * become INITIALISED or ERROR, whatever the user's consent.
     */
    fun waitForInit(onComplete: () -> Unit) {
        if (checkInitialised()) {
            onComplete()
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            var done = false
            while(!done) {
                if (checkInitialised()) {
                    onComplete()
                    done = true
                }
                delay(300L)
            }
        }
    }

    /**
     * Delegates to the shared module, so the answer depends on whichever provider init configured.
     */
    fun isConsentGiven() = app.consent.ConsentManager.hasConsent()

    fun stopCmp() {
        // Goes through the shared module, so it acts on whichever provider init last configured.
        app.consent.ConsentManager.showConsentForm()
    }
}
