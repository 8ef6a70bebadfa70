package app.consent

import android.content.Context
import consent.state.ConsentListener
import consent.state.ConsentManagerBase
import consent.state.ConsentStatus
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Manages consent through the consent source of the current [ConsentConfig].
 */
object ConsentManager : ConsentManagerBase<ConsentConfig>(), ConsentListener {

    private var config: ConsentConfig = ConsentConfig.getDefault()
    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being dispatched,
     * without a concurrent modification error.
     */
    private val listeners = CopyOnWriteArrayList<ConsentListener>()

    // Propagate an event to all listeners
    private fun dispatchEvent(evt: ConsentStatus) {
        listeners.forEach { it.onEvent(evt) }
    }
    override fun onEvent(evt: ConsentStatus) {
        dispatchEvent(evt)
    }

    /**
     * Add a listener
     */
    override fun addListener(listener: ConsentListener) {
        // Duplicate adds are ignored, so each listener receives an event at most once.
        if (listeners.contains(listener))
            return

        listeners.add(listener)
    }

    /**
     * Remove a listener
     */
    override fun removeListener(listener: ConsentListener) {
        listeners.remove(listener)
    }

    /**
     * Remove all listeners and reinitialise the consent source
     */
    override fun reset() {
        // Listeners are dropped before the source is reinitialised, so events raised during
        // initialise reach no one.
        listeners.clear()
        config.getSource()?.initialise()
    }

    /**
     * Helper to obtain the consent status
     */
    override fun getConsentStatus(): ConsentStatus.ConsentInitState
        = config.getSource()?.getInitState() ?: ConsentStatus.ConsentInitState.UNKNOWN

    /**
     * Do we currently have consent?
     */
    override fun hasConsent() =
        getConsentStatus() == ConsentStatus.ConsentInitState.INITIALISED && config.getSource()?.isConsentRequired() == false

    /**
     * Open the consent preferences for the given context
     */
    fun init(context: Context) {
        WeakReference(context)
        context.getSharedPreferences(
            "consent_setting_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Set the current consent config to use when managing consent
     */
    override fun setConfig(config: ConsentConfig) {
        // The config is stored before the source is given this manager, so any call back into this
        // object during setInitState already sees the new config.
        this.config = config
        config.getSource()?.setInitState(this)
    }

    /**
     * Load the consent form
     */
    override fun loadConsentForm() {
        config.getSource()?.reset()
    }

    /**
     * Show the consent form for the user to enter consent to.
     */
    override fun showConsentForm() {
        config.getSource()?.showPreferences()
    }

    /**
     * Show privacy options
     */
    override fun showPrivacyOptions() {
        config.getSource()?.acceptAll()
    }
}
