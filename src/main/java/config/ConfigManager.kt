package config

/**
 * A component that is handed its configuration at start, and knows whether this client is a tester.
 */
abstract class ConfigManager<C> {
    abstract fun setConfig(config: C)
    abstract fun isAimTester(): Boolean
}
