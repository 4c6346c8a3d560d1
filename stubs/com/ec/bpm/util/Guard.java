// Stand-in for the product's host framework: argument checks.
package com.ec.bpm.util;

public final class Guard {
	private Guard() {
	}

	public static void argNotNull(String name, Object value) {
		if (value == null) throw new IllegalArgumentException("Argument '" + name + "' must not be null");
	}

	public static void argNotEmpty(String name, String value) {
		if (Strings.isNullOrEmpty(value)) throw new IllegalArgumentException("Argument '" + name + "' must not be empty");
	}
}
