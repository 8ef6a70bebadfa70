/*
 * Serializes any value as a JSON object that holds its runtime class name under CLASSNAME and its
 * ordinary Gson form under DATA. It reads such objects back by loading that class and
 * deserializing DATA as it, so a value declared by an interface or supertype returns as its
 * concrete class.
 */
package com.renvolia.framework.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class InterfaceAdapter : JsonDeserializer<Any>, JsonSerializer<Any> {

    // Methods //
    @Throws(JsonParseException::class)
    private fun loadClass(className: String): Class<*> {
        // A name with no loadable class becomes a JsonParseException carrying the lookup's
        // message.
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            throw JsonParseException(e.message)
        }
    }

    @Throws(JsonParseException::class)
    override fun deserialize(
        jsonElement: JsonElement,
        type: Type,
        jsonDeserializationContext: JsonDeserializationContext
    ): Any {
        val jsonObject = jsonElement.asJsonObject
        // The input must be an object with a string CLASSNAME; otherwise this cast or asString
        // throws something other than a JsonParseException.
        val prim = jsonObject.get(CLASSNAME_LABEL) as JsonPrimitive
        val className = prim.asString
        val objectClass = loadClass(className)
        return jsonDeserializationContext.deserialize(jsonObject.get(DATA), objectClass)
    }

    override fun serialize(
        jsonElement: Any,
        type: Type,
        jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        val jsonObj = JsonObject()
        jsonObj.addProperty(CLASSNAME_LABEL, jsonElement.javaClass.name)
        jsonObj.add(DATA, jsonSerializationContext.serialize(jsonElement))
        return jsonObj
    }

    // Constants //
    companion object {

        // Constants //
        private const val CLASSNAME_LABEL = "CLASSNAME"
        private const val DATA = "DATA"
    }
}
