/*
 * Domain event carrying the full HandlerConfig that was appended. The process action ref is handed
 * to DomainEvent as the event's source.
 */
package com.ec.bpm.domain.procaction.events;

import com.ec.bpm.domain.procaction.HandlerConfig;
import com.ec.bpm.domain.procaction.ProcessActionRef;
import com.ec.bpm.infrastructure.domain.DomainEvent;

/**
 * A handler was appended to a process action.
 */
public class HandlerAdded extends DomainEvent {
	private final HandlerConfig config;

	public HandlerAdded(ProcessActionRef ref, HandlerConfig config) {
		super(ref);
		this.config = config;
	}

	public HandlerConfig config() { return config; }
}
