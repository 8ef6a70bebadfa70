/*
 * Declares consent operations: initialisation, reset, accept-all, preferences, requirement check
 * and init state.
 */
package consent.state

interface ConsentManager {
    
    fun initialise()
    fun reset()
    fun acceptAll()
    fun showPreferences()
    fun isConsentRequired(): Boolean
    fun setInitState(listener: ConsentListener)
    fun getInitState(): ConsentStatus.ConsentInitState
}
