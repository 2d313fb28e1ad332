/*
 * Base Gson adapter for enums exposing an integer code; writing emits that code as a JSON number,
 * and reading is left to subclasses.
 */
package com.caldavio.connect.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class IntEnumTypeAdapter<E extends IntEnumTypeAdapter.IntEnum> extends TypeAdapter<E> {

    @Override
    public void write(JsonWriter writer, E value) throws IOException {
        writer.value(value.getIntValue());
    }

    public interface IntEnum {
        int getIntValue();
    }
}
