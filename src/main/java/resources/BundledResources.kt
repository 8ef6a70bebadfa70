package resources

import android.content.Context

import app.R
import app.util.log.logDebug
import app.util.log.logErrorWithThrowable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.JsonParseException
import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor

import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.HashMap

import resourcebase.ResourceBase

/**
 * Manager for our bundled resources.
 * The bundled resource map listing all the resources is loaded from a raw resource.
 */

object BundledResources : ResourceBase<BundledResourcesHolder>() {

    override var resourceMap: HashMap<String, AIMBundledResourceDescriptor>? = null
        private set

    internal lateinit var context: WeakReference<Context>

    init {
        // Touching the holder creates its singleton as soon as this object is created.
        BundledResourcesHolder.Companion.instance
    }

    fun init(context: Context) {
        logDebug("init")
        // Held weakly so this singleton does not keep the passed context alive.
        BundledResources.context = WeakReference(context)
        try {
            val rawReader = context.resources.openRawResource(R.raw.resource_map)
            val rawReaderBr = BufferedReader(InputStreamReader(rawReader))
            val resourceMapType = object : TypeToken<HashMap<String, AIMBundledResourceDescriptor>>() {}
            // If reading throws JsonParseException, the error is logged and the map keeps its earlier value,
            // which is null before any successful load.
            resourceMap =
                    rawReaderBr.use { Gson().fromJson<HashMap<String, AIMBundledResourceDescriptor>>(it, resourceMapType.type) }
        } catch (e: JsonParseException) {
            logErrorWithThrowable(e, "There was a problem loading the resource map")
        }
    }

}
