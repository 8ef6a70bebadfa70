package resourcebase

/**
 * Base of the exposure layers for resource management classes.
 */
abstract class ResourcesHolderBase
