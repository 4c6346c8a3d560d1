// Stand-in for the product's host framework: string helpers.
package com.ec.bpm.util;

public final class Strings {
	private Strings() {
	}

	public static String toString(Object value) {
		return String.valueOf(value);
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
