/*
 * Lets deserialized objects finish their own setup. For every type it wraps Gson's delegate
 * adapter: writes pass straight through, and each read result that implements GsonPostProcessable
 * gets gsonPostProcess called before it is returned.
 */
package com.renvolia.framework.gson

import app.postprocess.GsonPostProcessable
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class PostProcessingEnabler : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the wrapper never wraps itself.
        val delegate = gson.getDelegateAdapter(this, type)
        return Adapter(delegate)
    }

    private class Adapter<T>(private val delegate: TypeAdapter<T>) : TypeAdapter<T>() {
        override fun write(out: JsonWriter, value: T?) = delegate.write(out, value)

        override fun read(`in`: JsonReader): T? {
            val item = delegate.read(`in`)
            (item as? GsonPostProcessable)?.gsonPostProcess()
            return item
        }
    }
}
