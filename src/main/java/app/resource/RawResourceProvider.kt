/*
 * Resource id provider whose lookups search the raw resource type.
 */
package app.resource

import resourcemodel.ResourceType

abstract class RawResourceProvider : ResourceIdProvider() {
    override fun resourceType(): ResourceType = ResourceType.RAW
}
