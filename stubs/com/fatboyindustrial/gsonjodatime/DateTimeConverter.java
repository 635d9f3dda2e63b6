package com.fatboyindustrial.gsonjodatime;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/** Stand-in for gson-jodatime's DateTime converter: reads ISO-8601 text. */
public class DateTimeConverter implements JsonDeserializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // Empty text throws here; gson-jodatime's converter returns null for it.
        return new DateTime(json.getAsString());
    }
}
