/*
 * Turns a string-keyed map into JSON fields and back; read rebuilds nested objects as
 * SerializableMap and arrays as SerializableList, other values with no declared type.
 */
package com.elnonix.chess.util.serialization;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class SerializableMap extends ObjectMap<String, Object> implements Json.Serializable {

	/**
	 * clazz only fixes T; the cast is unchecked, so a wrong type fails where the caller uses the
	 * result.
	 */
	public <T> T getAs(String key, Class<T> clazz) {
		return (T) get(key);
	}

	public void write(Json json) {
		ObjectMap<String, Object> entries = this;
		for (String key : entries.keys()) {
			Object value = entries.get(key);
			// Lists go out as bare arrays under their key, which read turns back into a
			// SerializableList.
			if (value instanceof  SerializableList) {
				SerializableList list = (SerializableList) value;
				json.writeArrayStart(key);
				for (int i = 0; i < list.size; i++) {
					json.writeValue(list.get(i));
				}
				json.writeArrayEnd();
			} else {
				json.writeValue(key,value);
			}
		}
	}
	
	public void read(Json json, JsonValue data) {
		JsonValue child = data.child();
		while (child != null) {
			if (child.isObject()) {
				put(child.name, json.readValue(SerializableMap.class, child));
			} else  if (child.isArray()) {
				put(child.name, json.readValue(SerializableList.class,child));
			} else {
				put(child.name,json.readValue(null, child));
			}
			child = child.next();
		}
		
	}
	
}
