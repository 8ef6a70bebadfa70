/*
 * Implements the consent handler for the built-in privacy gate. Consent counts as required
 * whenever the app's privacy gate should show, and showing preferences opens the privacy policy
 * screen. The screen's outcome reaches registered listeners as status events. Listeners join
 * through setInitState, and each status is pushed to them synchronously by dispatch: notifyStage
 * sends outcome events, while notifyState sends INIT with an init state. initialise empties the
 * listener list, so anyone registered earlier stops hearing events.
 */
package app.consent4

import android.content.Intent
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.activity.privacypolicy.PrivacyPolicyActivity
import consent.state.ConsentHandler
import consent.state.ConsentListener
import consent.state.ConsentStatus
import consent.state.ConsentStatus.ConsentEvent
import consent.state.ConsentStatus.ConsentInitState
import java.util.concurrent.CopyOnWriteArrayList

object ConsentController : ConsentHandler<ConsentConfig>() {

    init {
        // Makes sure the shared config exists once the controller is loaded
        ConsentConfig.getInstance()
    }

    /**
     * Copy-on-write lets dispatch iterate safely even if a listener is added or removed during the
     * loop.
     */
    private val listeners: MutableList<ConsentListener> = CopyOnWriteArrayList(ArrayList())

    private fun notifyStage(event: ConsentEvent) {
        dispatch(ConsentStatus(this, event))
    }

    private fun dispatch(evt: ConsentStatus) {
        listeners.forEach {
            it.onEvent(evt)
        }
    }

    private fun notifyState(state: ConsentInitState) {
        dispatch(ConsentStatus(this, ConsentEvent.INIT, state))
    }

    override fun initialise() {
        listeners.clear()
    }


    override fun reset() {
        // The init state is always INITIALISED, so reset only re-broadcasts that state to the
        // current listeners.
        notifyState(ConsentInitState.INITIALISED)
    }

    override fun getInitState(): ConsentInitState = ConsentInitState.INITIALISED

    override fun setInitState(listener: ConsentListener) {
        // A listener already present is ignored, so each listener receives a given event at most
        // once.
        if (listeners.contains(listener)) return

        listeners.add(listener)
    }

    override fun isConsentRequired(): Boolean = AppCore.shouldShowPrivacyGate()

    override fun showPreferences() {
        val activity = AppLifecycleManager.activity
        // With no current activity there is nothing to start the screen from, so the request is
        // dropped without notice.
        if (activity != null) {
            val intent = Intent(activity, PrivacyPolicyActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun acceptAll() {
    }

    fun onConsentComplete() {
        // Agreement is recorded before dispatching, so listeners reacting to CONSENT_COMPLETE run
        // after setPrivacyPolicyAgreed.
        AppCore.setPrivacyPolicyAgreed()
        notifyStage(ConsentEvent.CONSENT_COMPLETE)
    }

    fun onConsentBlocked() {
        notifyStage(ConsentEvent.CONSENT_COMPLETE_BLOCK)
    }

    // The built-in privacy gate needs nothing from the config
    override fun setConfig(config: ConsentConfig) {
    }
}
