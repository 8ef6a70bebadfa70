package download

/**
 * A manager that is handed its config after it is created.
 */
abstract class ConfigurableManager<T> {
    abstract fun setConfig(config: T)
}
