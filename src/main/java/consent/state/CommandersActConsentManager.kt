package consent.state

/**
 * Base of a consent manager run through the Commanders Act privacy SDK. The generic consent calls
 * map onto the SDK's own: initialise starts the SDK, acceptAll accepts every category and
 * setInitState registers the listener that hears the init state.
 */
abstract class CommandersActConsentManager<CMConfig : ConsentConfig> : ConsentHandler<CMConfig>() {

    abstract fun init()
    abstract fun withdrawAll()
    abstract fun ensureInitialised()
    abstract fun addListener(listener: ConsentListener)
    abstract fun clearListeners()
    abstract fun acceptAll(map: Map<String, String>)
    abstract fun rejectAll()
    abstract fun getTCData(): String
    abstract fun getConsentComplete(): Boolean

    override fun initialise() = init()

    override fun acceptAll() = acceptAll(emptyMap())

    override fun setInitState(listener: ConsentListener) = addListener(listener)
}
