package resourcemodel

/**
 * Names a resource by its name and type, as Resources.getIdentifier looks it up.
 */
interface ResourceDescriptor {

    fun getResourceName(): String

    fun resourceType(): ResourceType

}
