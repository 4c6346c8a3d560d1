// Stand-in for the product's host framework: a row of values.
package com.ec.bpm.util.model;

public class Tuple {
	private final Object[] values;

	public Tuple(Object... values) {
		this.values = values;
	}

	public <T> T get(int index, Class<T> type) {
		return type.cast(values[index]);
	}

	public String getString(int index) {
		return get(index, String.class);
	}

	public void set(int index, Object value) {
		values[index] = value;
	}
}
