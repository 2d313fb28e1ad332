/*
 * Maps Long values to JSON strings: reading parses the token with Long.parseLong, and writing
 * emits the decimal text.
 */
package com.caldavio.connect.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SnowflakeTypeAdapter extends TypeAdapter<Long> {

    @Override
    public Long read(JsonReader reader) throws IOException {
        // nextString also accepts a bare number token; non-numeric text throws
        // NumberFormatException.
        return Long.parseLong(reader.nextString());
    }

    @Override
    public void write(JsonWriter writer, Long val) throws IOException {
        writer.value(val.toString());
    }
}
