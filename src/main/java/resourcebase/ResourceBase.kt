package resourcebase

import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor
import java.util.HashMap

/**
 * A manager of resources, listed by file name in its resource map, with the holder type that
 * exposes it.
 */
abstract class ResourceBase<T : ResourcesHolderBase> {

    abstract val resourceMap: HashMap<String, AIMBundledResourceDescriptor>?

}
