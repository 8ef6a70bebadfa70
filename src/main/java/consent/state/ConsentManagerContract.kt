package consent.state

/**
 * What the app asks of its consent manager: the CMP source it runs through, its listeners, and
 * loading and showing the consent form.
 */
interface ConsentManagerContract<CMConfig : ConsentSettings> {
    fun setConfig(config: CMConfig)
    fun addListener(listener: ConsentListener)
    fun removeListener(listener: ConsentListener)
    fun reset()
    fun getConsentStatus(): ConsentStatus.ConsentInitState
    fun hasConsent(): Boolean
    fun loadConsentForm()
    fun showConsentForm()
    fun showPrivacyOptions()
}
