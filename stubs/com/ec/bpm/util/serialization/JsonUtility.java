// Stand-in for the product's host framework: JSON through Gson; whole numbers come back as Long.
package com.ec.bpm.util.serialization;

import com.ec.bpm.util.PropertyAccessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

public final class JsonUtility {
	private static final Gson gson = new GsonBuilder()
			.serializeNulls()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.registerTypeHierarchyAdapter(PropertyAccessor.class,
					(JsonSerializer<PropertyAccessor>) (src, type, context) -> context.serialize(src.toMap()))
			.registerTypeHierarchyAdapter(PropertyAccessor.class,
					(JsonDeserializer<PropertyAccessor>) (json, type, context) -> PropertyAccessor.of(context.<Map<String, Object>>deserialize(json, Map.class)))
			.create();

	private JsonUtility() {
	}

	public static String toJson(Object value) {
		return gson.toJson(value);
	}

	public static <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
