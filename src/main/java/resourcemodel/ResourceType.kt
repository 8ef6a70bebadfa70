package resourcemodel

/**
 * A resource type, with the type name that Resources.getIdentifier takes.
 */
enum class ResourceType(val typeName: String) {
    RAW("raw")
}
