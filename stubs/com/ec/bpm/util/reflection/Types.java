// Stand-in for the product's host framework: loading and creating types by name.
package com.ec.bpm.util.reflection;

import com.ec.bpm.BpmException;

public final class Types {
	private Types() {
	}

	@SuppressWarnings("rawtypes")
	public static Class getClass(String name) {
		try {
			return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
		} catch (ClassNotFoundException e) {
			throw new BpmException("Cannot find type '" + name + "'", e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T newInstance(Class<?> type) {
		try {
			return (T) type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new BpmException("Cannot create an instance of '" + type.getName() + "'", e);
		}
	}
}
