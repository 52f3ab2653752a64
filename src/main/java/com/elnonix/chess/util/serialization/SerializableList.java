package com.elnonix.chess.util.serialization;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SerializableList extends Array<Object>
        implements Json.Serializable {


    @Override
    public void write(Json json) {
        // Elements are written one by one, in index order.
        json.c("items");
        for (int i = 0; i < b; i++) {
            json.c(a(i));
        }
        json.c();
    }

    @Override
    public void read(Json json,JsonValue jsonData) {
        // Children are read in order. Each child's kind decides whether it is read as
        // SerializableMap, as SerializableList, or with no declared type. A list that write()
        // wrote is an object holding only its "items" array; one written inline is the array.
        if (isWritten(jsonData)) jsonData = jsonData.u();
        JsonValue child = jsonData.u();
        while (child != null) {
            if (child.l() && !isWritten(child)) {
               a(json.readValue(SerializableMap.class, child));
            } else  if (child.k() || child.l()) {
                a((Object) json.readValue(SerializableList.class,child));
            } else {
                a((Object) json.readValue(null, child));
            }
            child = child.v();
        }
    }

    private static boolean isWritten(JsonValue value) {
        return value.l() && value.u() != null && "items".equals(value.u().a) && value.u().k() && value.u().v() == null;
    }
}
