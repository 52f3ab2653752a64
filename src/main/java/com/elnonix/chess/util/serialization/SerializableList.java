package com.elnonix.chess.util.serialization;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SerializableList extends Array<Object>
        implements Json.Serializable {


    @Override
    public void write(Json json) {
        // Elements are written one by one, in index order.
        json.writeArrayStart("items");
        for (int i = 0; i < size; i++) {
            json.writeValue(get(i));
        }
        json.writeArrayEnd();
    }

    @Override
    public void read(Json json,JsonValue jsonData) {
        // Children are read in order. Each child's kind decides whether it is read as
        // SerializableMap, as SerializableList, or with no declared type. A list that write()
        // wrote is an object holding only its "items" array; one written inline is the array.
        if (isWritten(jsonData)) jsonData = jsonData.child();
        JsonValue child = jsonData.child();
        while (child != null) {
            if (child.isObject() && !isWritten(child)) {
               add(json.readValue(SerializableMap.class, child));
            } else  if (child.isArray() || child.isObject()) {
                add(json.readValue(SerializableList.class,child));
            } else {
                add(json.readValue(null, child));
            }
            child = child.next();
        }
    }

    private static boolean isWritten(JsonValue value) {
        return value.isObject() && value.child() != null && "items".equals(value.child().name) && value.child().isArray() && value.child().next() == null;
    }
}
