// Stand-in for the product's host framework: a string-keyed map of values.
package com.ec.bpm.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class PropertyAccessor {
	private final Map<String, Object> values;
	private final boolean readOnly;

	private PropertyAccessor(Map<String, ?> values, boolean readOnly) {
		this.values = new LinkedHashMap<>(values);
		this.readOnly = readOnly;
	}

	public static PropertyAccessor build(Object... keysAndValues) {
		PropertyAccessor result = empty();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			result.set((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return result;
	}

	public static PropertyAccessor empty() {
		return new PropertyAccessor(Map.of(), false);
	}

	public static PropertyAccessor of(Map<String, ?> values) {
		return new PropertyAccessor(values, false);
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void set(String key, Object value) {
		if (readOnly) throw new UnsupportedOperationException("Properties are read-only: " + key);
		values.put(key, value);
	}

	public Map<String, Object> toMap() {
		return new LinkedHashMap<>(values);
	}

	@Override
	public PropertyAccessor clone() {
		return new PropertyAccessor(values, false);
	}

	public PropertyAccessor asReadOnly() {
		return new PropertyAccessor(values, true);
	}

	public Optional<Long> getLong(String key) {
		Object value = get(key);
		if (value == null) return Optional.empty();
		return Optional.of(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString()));
	}

	public Optional<String> getStr(String key) {
		return Optional.ofNullable(get(key)).map(Object::toString);
	}

	public Optional<Boolean> getBool(String key) {
		return Optional.ofNullable(get(key)).map(v -> v instanceof Boolean ? (Boolean) v : Boolean.valueOf(v.toString()));
	}

	public String requireStr(String key) {
		return require(key, String.class);
	}

	public <T> T require(String key, Class<T> type) {
		if (!contains(key)) throw new IllegalArgumentException("Missing property '" + key + "'");
		return type.cast(get(key));
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
