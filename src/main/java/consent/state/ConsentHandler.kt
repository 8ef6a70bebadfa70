/*
 * A consent manager that also takes a typed configuration through setConfig.
 */
package consent.state

abstract class ConsentHandler<CMConfig : ConsentConfig> : ConsentManager {
    abstract fun setConfig(config: CMConfig)
}
