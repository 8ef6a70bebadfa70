package location

/**
 * Base of the location configs.
 */
abstract class BaseConfig
