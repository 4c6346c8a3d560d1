// Stand-in for the product's host framework: the services of a host, by type.
package com.ec.bpm.infrastructure.sandbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Services {
	private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

	public void add(Class<?> type, Object service) {
		services.put(type, service);
	}

	public <S> S require(Class<S> type) {
		Object service = services.get(type);
		if (service == null) throw new IllegalStateException("No service of type " + type.getName());
		return type.cast(service);
	}
}
