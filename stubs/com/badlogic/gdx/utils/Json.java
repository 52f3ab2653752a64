// Stand-in for libGDX's Json (writes JSON text; reads through JsonValue/org.json).
package com.badlogic.gdx.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;

public class Json {
    public interface Serializable {
        void write(Json json);

        void read(Json json, JsonValue jsonData);
    }

    private StringBuilder out = new StringBuilder();
    private final ArrayDeque<boolean[]> firsts = new ArrayDeque<boolean[]>();
    private int depth;

    public String toJson(Object object) {
        StringBuilder saved = out;
        out = new StringBuilder();
        try {
            value(object);
            return out.toString();
        } finally {
            out = saved;
        }
    }

    public <T> T fromJson(Class<T> type, String json) { return readValue(type, JsonValue.parse(json)); }

    /** A null type reads the plain value; a Serializable type is created and reads itself. */
    @SuppressWarnings("unchecked")
    public <T> T readValue(Class<T> type, JsonValue jsonData) {
        if (jsonData == null) return null;
        if (type != null && Serializable.class.isAssignableFrom(type)) {
            try {
                T object = type.getDeclaredConstructor().newInstance();
                ((Serializable) object).read(this, jsonData);
                return object;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + type.getName(), e);
            }
        }
        // A type that is not Serializable gets the raw parsed value here: Long, Double, String,
        // Boolean, or null for objects and arrays. libGDX instead builds an object and fills its
        // fields one by one. A mismatched type then fails only where the caller uses the result.
        Object value = jsonData.natural();
        if (type == String.class && value != null) return (T) value.toString();
        return (T) value;
    }

    private void separator() {
        boolean[] first = firsts.peek();
        if (first == null) return;
        if (!first[0]) out.append(',');
        first[0] = false;
    }

    private void name(String name) {
        separator();
        // Names are always quoted here, so the output is standard JSON. libGDX's Json defaults to
        // minimal output, which leaves simple names and strings unquoted.
        out.append(JSONObject.quote(name)).append(':');
    }

    private void open(char bracket) {
        out.append(bracket);
        firsts.push(new boolean[] {true});
    }

    private void close(char bracket) {
        firsts.pop();
        out.append(bracket);
    }

    public void writeArrayStart(String name) {
        name(name);
        open('[');
    }

    public void writeArrayEnd() { close(']'); }

    /** A value inside an array. */
    public void writeValue(Object value) {
        separator();
        value(value);
    }

    public void writeValue(String name, Object value) {
        name(name);
        value(value);
    }

    @SuppressWarnings("rawtypes")
    private void value(Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum) {
            out.append(JSONObject.quote(value.toString()));
        } else if (value instanceof Serializable) {
            open('{');
            ((Serializable) value).write(this);
            close('}');
        } else if (value instanceof Array) {
            open('[');
            for (Object item : (Array) value) writeValue(item);
            close(']');
        } else if (value instanceof ObjectMap) {
            open('{');
            ObjectMap map = (ObjectMap) value;
            for (Object key : map.keys()) writeValue(String.valueOf(key), map.get(key));
            close('}');
        } else if (value.getClass().isArray()) {
            open('[');
            for (int i = 0; i < java.lang.reflect.Array.getLength(value); i++) writeValue(java.lang.reflect.Array.get(value, i));
            close(']');
        } else if (value instanceof java.util.Collection) {
            open('[');
            for (Object item : (java.util.Collection) value) writeValue(item);
            close(']');
        } else if (value.getClass().getName().startsWith("java.")) {
            out.append(JSONObject.quote(value.toString()));
        } else {
            fields(value);
        }
    }

    /** Other objects: their instance fields, by reflection. */
    private void fields(Object value) {
        // The depth limit of 32 belongs to this stub. libGDX's Json has no such check.
        if (++depth > 32) throw new RuntimeException("Object graph too deep (a cycle?) at " + value.getClass().getName());
        open('{');
        try {
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    writeValue(field.getName(), field.get(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            close('}');
            depth--;
        }
    }
}
