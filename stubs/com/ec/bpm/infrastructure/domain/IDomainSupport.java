// Stand-in for the product's host framework: what a domain is installed into.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.infrastructure.event.Event;
import com.ec.bpm.infrastructure.sandbox.Services;

public interface IDomainSupport {
	void register(Object handlerOrRepository);

	void registerService(Object service, Class<?> type);

	Services services();

	<R> R repositoryOf(Class<?> entityType);

	void post(Event event);
}
