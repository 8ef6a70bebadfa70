package config

/**
 * The base of a component's configuration; level is the component's own setting (e.g. the debug
 * shake level), 0 where it has none.
 */
abstract class BaseConfig(open val level: Int = 0)
