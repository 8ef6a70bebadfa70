// Stand-in for the Didomi consent SDK's Gson adapter (see ../Didomi.java): reads a declared type,
// such as Vendor, as the class that implements it.
package io.didomi.sdk.remote;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GSONInterfaceAdapter<T> implements JsonDeserializer<T> {

    private final Class<? extends T> implementation;

    public GSONInterfaceAdapter(Class<? extends T> implementation) {
        this.implementation = implementation;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return context.deserialize(json, implementation);
    }
}
