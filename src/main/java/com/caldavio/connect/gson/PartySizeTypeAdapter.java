/*
 * Converts a party size between JSON and Activity.Party.Size. Reading accepts either an object
 * with current and max fields or a two-number array. Writing always emits the compact array form.
 */
package com.caldavio.connect.gson;

import com.caldavio.connect.schema.Activity;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PartySizeTypeAdapter extends TypeAdapter<Activity.Party.Size> {

    @Override
    public Activity.Party.Size read(JsonReader reader) throws IOException {
        // Fields missing from an object input stay at -1, so {"max": 4} gives current -1 and max
        // 4.
        int current = -1;
        int max = -1;

        switch (reader.peek()) {
            case BEGIN_OBJECT:
                reader.beginObject();
                while ((reader.hasNext())) {
                    final String key = reader.nextName();
                    switch (key) {
                        case "current":
                            current = reader.nextInt();
                            break;
                        case "max":
                            max = reader.nextInt();
                            break;
                        default:
                            // Unknown keys are skipped so that extra fields do not break parsing.
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();

                return new Activity.Party.Size(current, max);
            case BEGIN_ARRAY:
                reader.beginArray();
                // The array form is positional, so [2, 5] gives current 2 and max 5; a third
                // element makes endArray throw.
                current = reader.nextInt();
                max = reader.nextInt();
                final Activity.Party.Size size = new Activity.Party.Size(current, max);
                reader.endArray();

                return size;
            default:
                // Null, strings, bare numbers and any other token are rejected here.
                throw new IOException("invalid party size gson");
        }
    }

    @Override
    public void write(JsonWriter writer, Activity.Party.Size size) throws IOException {
        writer.beginArray();
        writer.value(size.current);
        writer.value(size.max);
        writer.endArray();
    }
}
