package com.welmero.android.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

/**
 * Lets array and collection fields accept what the server sends when a list has one entry or
 * none: a single object is read as a list of one, a JSON null as null, and any other plain value
 * (such as "" or false) as an empty list. Real JSON arrays are read as usual.
 */
public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isArray() && !Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = elementAdapter.read(in);
                if (element == null || element.isJsonNull()) {
                    return null;
                }
                if (element.isJsonArray()) {
                    return delegate.fromJsonTree(element);
                }
                JsonArray array = new JsonArray();
                if (element.isJsonObject()) {
                    array.add(element);
                }
                return delegate.fromJsonTree(array);
            }
        };
    }
}
