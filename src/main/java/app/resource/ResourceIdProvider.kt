package app.resource

import resourcemodel.ResourceDescriptor
import resources.BundledResources

abstract class ResourceIdProvider : ResourceDescriptor {

    /**
     * Returns either the [Int] id located by [resourceName] and [resourceType] or null if it
     * could not be found.
     */
    open fun getResourceId(): Int? {
        var resourceId : Int? = null
        // With no context available the lookup is skipped and null is returned.
        BundledResources.context.get()?.let { context ->
            val identifier = context.resources.getIdentifier(getResourceName(), resourceType().typeName, context.packageName)
            // getIdentifier returns 0 when nothing matches, so only positive ids count as found.
            if (identifier > 0) resourceId = identifier
        }
        return resourceId
    }

    val resourceId: Int?
        @JvmName("resourceIdValue") get() = getResourceId()

}
