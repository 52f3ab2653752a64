// Stand-in for libGDX's JsonValue (a tree built from Android's org.json).
package com.badlogic.gdx.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class JsonValue {
    public String name;
    private Object value;
    private JsonValue child, next;
    private boolean object, array;

    public static JsonValue parse(String json) {
        try {
            return of(null, new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            // Parse errors come out as a plain RuntimeException here. libGDX's reader throws
            // SerializationException.
            throw new RuntimeException("Error parsing JSON: " + json, e);
        }
    }

    private static JsonValue of(String name, Object o) throws JSONException {
        JsonValue v = new JsonValue();
        v.name = name;
        JsonValue last = null;
        if (o instanceof JSONObject) {
            v.object = true;
            JSONObject obj = (JSONObject) o;
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                last = v.append(last, of(key, obj.get(key)));
            }
        } else if (o instanceof JSONArray) {
            v.array = true;
            JSONArray arr = (JSONArray) o;
            for (int i = 0; i < arr.length(); i++) last = v.append(last, of(null, arr.get(i)));
        } else if (o instanceof Integer || o instanceof Long) {
            v.value = ((Number) o).longValue();
        } else if (o instanceof Number) {
            v.value = ((Number) o).doubleValue();
        } else if (o != JSONObject.NULL) {
            v.value = o;
        }
        return v;
    }

    private JsonValue append(JsonValue last, JsonValue item) {
        if (last == null) child = item;
        else last.next = item;
        return item;
    }

    public JsonValue child() { return child; }

    public JsonValue next() { return next; }

    public boolean isObject() { return object; }

    public boolean isArray() { return array; }

    /** The plain value: String, Long, Double or Boolean; null for null, objects and arrays. */
    Object natural() { return value; }
}
